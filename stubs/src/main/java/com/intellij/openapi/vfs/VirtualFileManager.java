// Stand-in for the host platform's VirtualFileManager: holds the file listeners that LocalFileSystem fires.
package com.intellij.openapi.vfs;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VirtualFileManager {
  private static final VirtualFileManager ourInstance = new VirtualFileManager();
  private final List<VirtualFileListener> myListeners = new CopyOnWriteArrayList<VirtualFileListener>();

  public static VirtualFileManager getInstance() {
    return ourInstance;
  }

  public void addVirtualFileListener(final VirtualFileListener listener, Disposable parentDisposable) {
    myListeners.add(listener);
    Disposer.register(parentDisposable, new Disposable() {
      public void dispose() {
        myListeners.remove(listener);
      }
    });
  }

  void fireBeforeFileDeletion(VirtualFile file) {
    for (VirtualFileListener listener : myListeners) listener.beforeFileDeletion(new VirtualFileEvent(null, file));
  }

  void fireFileDeleted(VirtualFile file) {
    for (VirtualFileListener listener : myListeners) listener.fileDeleted(new VirtualFileEvent(null, file));
  }

  void fireFileCreated(VirtualFile file) {
    for (VirtualFileListener listener : myListeners) listener.fileCreated(new VirtualFileEvent(null, file));
  }

  void fireContentsChanged(VirtualFile file) {
    for (VirtualFileListener listener : myListeners) listener.contentsChanged(new VirtualFileEvent(null, file));
  }
}
