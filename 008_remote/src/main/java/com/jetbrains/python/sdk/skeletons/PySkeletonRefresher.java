package com.jetbrains.python.sdk.skeletons;

public class PySkeletonRefresher {
  /**
   * A compiled module file of the interpreter, which gets a skeleton.
   */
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
