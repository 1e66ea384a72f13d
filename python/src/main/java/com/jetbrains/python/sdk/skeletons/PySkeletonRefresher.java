/*
 * Holds the path of one binary module as reported in the generator listing.
 */
package com.jetbrains.python.sdk.skeletons;

public class PySkeletonRefresher {
  public static class PyBinaryItem {
    private final String myPath;

    public PyBinaryItem(String path) {
      myPath = path;
    }

    public String getPath() {
      return myPath;
    }
  }
}
