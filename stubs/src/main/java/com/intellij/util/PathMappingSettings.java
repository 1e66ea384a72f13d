// Stand-in for the host platform's PathMappingSettings: local folders and the remote folders they stand for.
package com.intellij.util;

import java.util.ArrayList;
import java.util.List;

public class PathMappingSettings {
  private final List<PathMapping> myPathMappings = new ArrayList<PathMapping>();

  public List<PathMapping> getPathMappings() {
    return myPathMappings;
  }

  public void add(PathMapping mapping) {
    myPathMappings.add(mapping);
  }

  public void addAll(PathMappingSettings settings) {
    myPathMappings.addAll(settings.getPathMappings());
  }

  public void addMapping(String localRoot, String remoteRoot) {
    add(new PathMapping(localRoot, remoteRoot));
  }

  public boolean canReplaceLocal(String localPath) {
    return find(localPath, true) != null;
  }

  public boolean canReplaceRemote(String remotePath) {
    return find(remotePath, false) != null;
  }

  public String convertToRemote(String localPath) {
    PathMapping mapping = find(localPath, true);
    return mapping == null ? localPath : mapping.myRemoteRoot + localPath.substring(mapping.myLocalRoot.length());
  }

  public String convertToLocal(String remotePath) {
    PathMapping mapping = find(remotePath, false);
    return mapping == null ? remotePath : mapping.myLocalRoot + remotePath.substring(mapping.myRemoteRoot.length());
  }

  private PathMapping find(String path, boolean local) {
    PathMapping result = null;
    for (PathMapping mapping : myPathMappings) {
      String root = local ? mapping.myLocalRoot : mapping.myRemoteRoot;
      if (isUnder(path, root) && (result == null || root.length() > (local ? result.myLocalRoot : result.myRemoteRoot).length())) {
        result = mapping;
      }
    }
    return result;
  }

  private static boolean isUnder(String path, String root) {
    if (root == null || root.isEmpty() || path == null || !path.startsWith(root)) return false;
    return path.length() == root.length() || root.endsWith("/") || root.endsWith("\\") ||
           path.charAt(root.length()) == '/' || path.charAt(root.length()) == '\\';
  }

  public static class PathMapping {
    private final String myLocalRoot;
    private final String myRemoteRoot;

    public PathMapping(String localRoot, String remoteRoot) {
      myLocalRoot = localRoot;
      myRemoteRoot = remoteRoot;
    }

    public String getLocalRoot() {
      return myLocalRoot;
    }

    public String getRemoteRoot() {
      return myRemoteRoot;
    }
  }
}
