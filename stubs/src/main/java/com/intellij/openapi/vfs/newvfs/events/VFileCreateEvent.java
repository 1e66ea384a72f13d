// Stand-in for the host platform's VFileCreateEvent.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFileCreateEvent extends VFileEvent {
  public VFileCreateEvent(Object requestor, VirtualFile file) {
    super(requestor, file);
  }
}
