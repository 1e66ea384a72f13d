// Stand-in for the host platform's PathUtil: a path with '/' or with the system's separators (null stays null).
package com.intellij.util;

import com.intellij.openapi.util.io.FileUtilRt;

public class PathUtil {
  public static String toSystemIndependentName(String path) {
    return path == null ? null : path.replace('\\', '/');
  }

  public static String toSystemDependentName(String path) {
    return path == null ? null : FileUtilRt.toSystemDependentName(path);
  }
}
