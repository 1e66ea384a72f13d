/*
 * Builds per-interpreter skeleton folder paths and the extra PATH entry for a virtualenv
 * interpreter.
 */
package com.jetbrains.python.sdk;

import java.io.File;

public class PythonSdkType {
  public static final String SKELETON_DIR_NAME = "python_stubs";

  private PythonSdkType() {
  }

  public static boolean isSkeletonsPath(String path) {
    // A plain substring test, so a path containing the folder name anywhere counts.
    return path.contains(SKELETON_DIR_NAME);
  }

  public static String getSkeletonsPath(String basePath, String sdkHome) {
    return basePath + File.separator + SKELETON_DIR_NAME + File.separator + Integer.toHexString(sdkHome.hashCode());
  }

  public static String[] getVirtualEnvAdditionalEnv(String sdkHome) {
    File bin = new File(sdkHome).getParentFile();
    // An interpreter counts as a virtualenv only when an activate file sits in its own folder;
    // otherwise null means no extra environment.
    if (bin == null || !new File(bin, "activate").isFile()) return null;
    // Prepends the interpreter's folder to this JVM's own PATH value.
    return new String[]{"PATH=" + bin.getPath() + File.pathSeparator + System.getenv("PATH")};
  }
}
