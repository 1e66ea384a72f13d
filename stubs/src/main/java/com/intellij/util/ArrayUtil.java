// Stand-in for the host platform's ArrayUtil.
package com.intellij.util;

import java.util.Collection;

public class ArrayUtil {
  public static String[] toStringArray(Collection<String> collection) {
    return collection.toArray(new String[0]);
  }
}
