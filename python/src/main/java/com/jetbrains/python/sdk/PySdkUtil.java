/*
 * Maps an SDK home to its own folder for copied remote sources, under the IDE system path and
 * named by the hex hash of the home path.
 */
package com.jetbrains.python.sdk;

import com.intellij.openapi.application.PathManager;

import java.io.File;

public class PySdkUtil {
  private PySdkUtil() {
  }

  public static String getRemoteSourcesLocalPath(String sdkHome) {
    return new File(PathManager.getSystemPath(), "remote_sources" + File.separator + Integer.toHexString(sdkHome.hashCode())).getPath();
  }
}
