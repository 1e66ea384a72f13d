// Stand-in for the host platform's VirtualFileVisitor: called for each file of a tree, and after a file's children.
package com.intellij.openapi.vfs;

import java.util.Arrays;

public abstract class VirtualFileVisitor {
  public static final Option NO_FOLLOW_SYMLINKS = new Option();
  final boolean myFollowSymlinks;

  public static class Option {
  }

  protected VirtualFileVisitor(Option... options) {
    myFollowSymlinks = !Arrays.asList(options).contains(NO_FOLLOW_SYMLINKS);
  }

  public boolean visitFile(VirtualFile file) {
    return true;
  }

  public void afterChildrenVisited(VirtualFile file) {
  }
}
