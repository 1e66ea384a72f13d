// Stand-in for the host platform's VirtualFileAdapter.
package com.intellij.openapi.vfs;

public class VirtualFileAdapter implements VirtualFileListener {
  public void contentsChanged(VirtualFileEvent event) {
  }

  public void fileCreated(VirtualFileEvent event) {
  }

  public void propertyChanged(VirtualFilePropertyEvent event) {
  }

  public void fileDeleted(VirtualFileEvent event) {
  }

  public void beforeFileDeletion(VirtualFileEvent event) {
  }
}
