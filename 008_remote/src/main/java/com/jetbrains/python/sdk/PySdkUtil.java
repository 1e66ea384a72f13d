package com.jetbrains.python.sdk;

import com.intellij.openapi.application.PathManager;

import java.io.File;

public class PySdkUtil {
  private PySdkUtil() {
  }

  /**
   * The local folder that the library sources of a remote interpreter are copied into, one per interpreter.
   */
  public static String getRemoteSourcesLocalPath(String sdkHome) {
    return new File(PathManager.getSystemPath(), "remote_sources" + File.separator + Integer.toHexString(sdkHome.hashCode())).getPath();
  }
}
