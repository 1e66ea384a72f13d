// Stand-in for the host platform's VFileEvent: one file-system change of a batch.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public abstract class VFileEvent {
  private final Object myRequestor;
  private final VirtualFile myFile;

  protected VFileEvent(Object requestor, VirtualFile file) {
    myRequestor = requestor;
    myFile = file;
  }

  public Object getRequestor() {
    return myRequestor;
  }

  public VirtualFile getFile() {
    return myFile;
  }
}
