// Stand-in for the host platform's BulkVirtualFileListenerAdapter: hands one batch event to a per-file listener.
package com.intellij.openapi.vfs.impl;

import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;

public class BulkVirtualFileListenerAdapter {
  /**
   * Events of any other kind are dropped without reaching the listener.
   */
  public static void fireAfter(VirtualFileListener listener, VFileEvent event) {
    if (event instanceof VFileContentChangeEvent) {
      listener.contentsChanged(new VirtualFileEvent(event.getRequestor(), event.getFile()));
    }
    else if (event instanceof VFileCreateEvent) {
      listener.fileCreated(new VirtualFileEvent(event.getRequestor(), event.getFile()));
    }
    else if (event instanceof VFilePropertyChangeEvent) {
      listener.propertyChanged(((VFilePropertyChangeEvent)event).myEvent);
    }
  }
}
