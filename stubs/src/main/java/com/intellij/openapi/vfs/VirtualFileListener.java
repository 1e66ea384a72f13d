// Stand-in for the host platform's VirtualFileListener.
package com.intellij.openapi.vfs;

import java.util.EventListener;

public interface VirtualFileListener extends EventListener {
  void contentsChanged(VirtualFileEvent event);

  void fileCreated(VirtualFileEvent event);

  void propertyChanged(VirtualFilePropertyEvent event);

  void fileDeleted(VirtualFileEvent event);

  void beforeFileDeletion(VirtualFileEvent event);
}
