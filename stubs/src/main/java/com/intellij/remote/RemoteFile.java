// Stand-in for the host platform's RemoteFile: a path on a remote host, with that host's separators.
package com.intellij.remote;

public class RemoteFile {
  private final String myPath;

  public RemoteFile(String parent, String child) {
    this(join(parent, child, isWindowsPath(parent)), isWindowsPath(parent));
  }

  public RemoteFile(String path, boolean isWin) {
    myPath = isWin ? path.replace('/', '\\') : path.replace('\\', '/');
  }

  private static String join(String parent, String child, boolean isWin) {
    String separator = isWin ? "\\" : "/";
    return parent.endsWith("/") || parent.endsWith("\\") ? parent + child : parent + separator + child;
  }

  public String getPath() {
    return myPath;
  }

  public static boolean isWindowsPath(String path) {
    if (path.startsWith("\"")) path = path.substring(1);
    return path.length() > 1 && Character.isLetter(path.charAt(0)) && path.charAt(1) == ':';
  }

  public static Builder detectSystemByPath(String path) {
    return new Builder(isWindowsPath(path));
  }

  public static class Builder {
    private final boolean myIsWin;

    public Builder(boolean isWin) {
      myIsWin = isWin;
    }

    public RemoteFile createRemoteFile(String path) {
      return new RemoteFile(path, myIsWin);
    }
  }
}
