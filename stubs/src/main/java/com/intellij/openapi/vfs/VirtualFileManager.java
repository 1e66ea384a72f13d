// Stand-in for the host platform's VirtualFileManager: the file listeners that LocalFileSystem fires, and VFS_CHANGES.
package com.intellij.openapi.vfs;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;
import com.intellij.util.messages.Topic;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VirtualFileManager {
  public static final Topic<BulkFileListener> VFS_CHANGES = new Topic<BulkFileListener>("NewVirtualFileSystem changes", BulkFileListener.class);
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

  public VirtualFile findFileByUrl(String url) {
    return url.startsWith("file://") ? LocalFileSystem.getInstance().findFileByPath(url.substring("file://".length())) : null;
  }

  /**
   * Deletions reach only the per-file listeners and are not published on VFS_CHANGES, unlike
   * creations, content and property changes.
   */
  void fireBeforeFileDeletion(VirtualFile file) {
    for (VirtualFileListener listener : myListeners) listener.beforeFileDeletion(new VirtualFileEvent(null, file));
  }

  void fireFileDeleted(VirtualFile file) {
    for (VirtualFileListener listener : myListeners) listener.fileDeleted(new VirtualFileEvent(null, file));
  }

  void fireFileCreated(VirtualFile file) {
    for (VirtualFileListener listener : myListeners) listener.fileCreated(new VirtualFileEvent(null, file));
    publish(new VFileCreateEvent(null, file));
  }

  void fireContentsChanged(VirtualFile file) {
    for (VirtualFileListener listener : myListeners) listener.contentsChanged(new VirtualFileEvent(null, file));
    publish(new VFileContentChangeEvent(null, file));
  }

  void firePropertyChanged(Object requestor, VirtualFile file, String propertyName, Object oldValue, Object newValue) {
    VirtualFilePropertyEvent event = new VirtualFilePropertyEvent(requestor, file, propertyName, oldValue, newValue);
    for (VirtualFileListener listener : myListeners) listener.propertyChanged(event);
    publish(new VFilePropertyChangeEvent(requestor, event));
  }

  /**
   * before and after run back to back once the disk has already changed, whereas the platform
   * calls before ahead of the change.
   */
  private static void publish(VFileEvent event) {
    BulkFileListener publisher = ApplicationManager.getApplication().getMessageBus().syncPublisher(VFS_CHANGES);
    List<VFileEvent> events = Collections.singletonList(event);
    publisher.before(events);
    publisher.after(events);
  }
}
