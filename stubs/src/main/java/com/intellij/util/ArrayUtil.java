// Stand-in for the host platform's ArrayUtil.
package com.intellij.util;

public class ArrayUtil {
  public static final String[] EMPTY_STRING_ARRAY = new String[0];
}
