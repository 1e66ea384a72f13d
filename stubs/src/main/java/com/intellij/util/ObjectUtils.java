// Stand-in for the host platform's ObjectUtils.
package com.intellij.util;

public class ObjectUtils {
  @SuppressWarnings("unchecked")
  public static <T> T chooseNotNull(T first, T second) {
    return first != null ? first : second;
  }

  public static <T> T tryCast(Object obj, Class<T> clazz) {
    return clazz.isInstance(obj) ? (T)obj : null;
  }
}
