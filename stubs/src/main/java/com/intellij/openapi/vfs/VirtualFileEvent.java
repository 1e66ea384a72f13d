// Stand-in for the host platform's VirtualFileEvent.
package com.intellij.openapi.vfs;

import java.util.EventObject;

public class VirtualFileEvent extends EventObject {
  private final VirtualFile myFile;

  public VirtualFileEvent(Object requestor, VirtualFile file) {
    super(requestor == null ? file : requestor);
    myFile = file;
  }

  public VirtualFile getFile() {
    return myFile;
  }
}
