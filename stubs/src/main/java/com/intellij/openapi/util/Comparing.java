// Stand-in for the host platform's Comparing.
package com.intellij.openapi.util;

public class Comparing {
  public static boolean equal(Object o1, Object o2) {
    return o1 == null ? o2 == null : o1.equals(o2);
  }
}
