// Stand-in for the host platform's VFileContentChangeEvent.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFileContentChangeEvent extends VFileEvent {
  public VFileContentChangeEvent(Object requestor, VirtualFile file) {
    super(requestor, file);
  }
}
