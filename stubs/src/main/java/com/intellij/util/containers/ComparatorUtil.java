// Stand-in for the host platform's ComparatorUtil.
package com.intellij.util.containers;

public class ComparatorUtil {
  public static boolean equalsNullable(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }
}
