// Stand-in for the host platform's VFilePropertyChangeEvent: a file's property (such as its name) changed.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFilePropertyEvent;

public class VFilePropertyChangeEvent extends VFileEvent {
  public final VirtualFilePropertyEvent myEvent;

  public VFilePropertyChangeEvent(Object requestor, VirtualFilePropertyEvent event) {
    super(requestor, event.getFile());
    myEvent = event;
  }
}
