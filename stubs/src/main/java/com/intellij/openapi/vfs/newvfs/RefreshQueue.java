// Stand-in for the host platform's RefreshQueue: compares the known files with the disk.
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

public class RefreshQueue {
  private static final RefreshQueue ourInstance = new RefreshQueue();

  public static RefreshQueue getInstance() {
    return ourInstance;
  }

  public void refresh(boolean async, boolean recursive, Runnable finishRunnable, ModalityState state, VirtualFile... files) {
    LocalFileSystem.getInstance().refresh(async);
    if (finishRunnable != null) finishRunnable.run();
  }
}
