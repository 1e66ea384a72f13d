// Stand-in for the host platform's FileUtil.
package com.intellij.openapi.util.io;

import java.io.File;

public class FileUtil {
  public static String getLocationRelativeToUserHome(String path) {
    String home = System.getProperty("user.home");
    return path.startsWith(home + File.separator) ? "~" + path.substring(home.length()) : path;
  }

  public static boolean delete(File file) {
    // A symlinked directory is followed and its contents are deleted, while the platform deletes
    // only the link.
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        delete(child);
      }
    }
    return file.delete() || !file.exists();
  }
}
