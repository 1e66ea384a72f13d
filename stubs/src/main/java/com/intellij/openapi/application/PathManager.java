// Stand-in for the host platform's PathManager: the folder for caches and generated files (setting idea.system.path).
package com.intellij.openapi.application;

public class PathManager {
  public static String getSystemPath() {
    return System.getProperty("idea.system.path", System.getProperty("user.home") + "/.plugin-host/system");
  }
}
