// Stand-in for the host platform's BulkFileListener: hears the file-system events in batches.
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.vfs.newvfs.events.VFileEvent;

import java.util.List;

public interface BulkFileListener {
  void before(List<? extends VFileEvent> events);

  void after(List<? extends VFileEvent> events);
}
