// Stand-in for the host platform's LocalFileSystem: one VirtualFile per path; refresh fires changes found on disk.
package com.intellij.openapi.vfs;

import com.intellij.openapi.application.ApplicationManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalFileSystem {
  private static final LocalFileSystem ourInstance = new LocalFileSystem();
  private final Map<String, VirtualFile> myFiles = new HashMap<String, VirtualFile>();

  public static LocalFileSystem getInstance() {
    return ourInstance;
  }

  public VirtualFile findFileByPath(String path) {
    return new File(path).isAbsolute() ? findFileByIoFile(new File(path)) : null;
  }

  public synchronized VirtualFile findFileByIoFile(File file) {
    File absolute = file.getAbsoluteFile();
    String path = absolute.toPath().normalize().toString();
    VirtualFile result = myFiles.get(path);
    if (result != null && result.isValid()) return result;
    if (!absolute.exists()) return null;
    result = new VirtualFile(new File(path));
    if (result.isDirectory()) result.myChildNames = childNames(result);
    myFiles.put(path, result);
    return result;
  }

  public VirtualFile refreshAndFindFileByPath(String path) {
    return refreshAndFindFileByIoFile(new File(path));
  }

  public VirtualFile refreshAndFindFileByIoFile(File file) {
    refresh(false);
    return findFileByIoFile(file);
  }

  public void refresh(boolean asynchronous) {
    if (asynchronous) {
      ApplicationManager.getApplication().executeOnPooledThread(new Runnable() {
        public void run() {
          refresh(false);
        }
      });
    }
    else {
      refreshFiles(snapshot());
    }
  }

  private synchronized List<VirtualFile> snapshot() {
    return new ArrayList<VirtualFile>(myFiles.values());
  }

  public void refreshFiles(final Collection<VirtualFile> files) {
    // Events are fired on the dispatch thread but without the write action that the platform holds
    // while it applies and publishes refresh changes.
    if (!ApplicationManager.getApplication().isDispatchThread()) {
      ApplicationManager.getApplication().invokeAndWait(new Runnable() {
        public void run() {
          refreshFiles(files);
        }
      });
      return;
    }
    for (VirtualFile file : files) {
      if (!file.isValid()) continue;
      if (!new File(file.getPath()).exists()) {
        VirtualFileManager.getInstance().fireBeforeFileDeletion(file);
        synchronized (this) {
          file.myValid = false;
          myFiles.remove(new File(file.getPath()).getAbsolutePath());
        }
        VirtualFileManager.getInstance().fireFileDeleted(file);
        continue;
      }
      if (file.isDirectory()) {
        String[] old = file.myChildNames;
        file.myChildNames = childNames(file);
        if (old != null) {
          List<String> oldList = Arrays.asList(old);
          for (String name : file.myChildNames) {
            if (!oldList.contains(name)) {
              VirtualFile child = file.findChild(name);
              if (child != null) VirtualFileManager.getInstance().fireFileCreated(child);
            }
          }
        }
      }
      else if (file.getTimeStamp() != file.myStamp) {
        // A change is seen only when the modification time differs, while the platform also
        // compares the file length.
        file.myStamp = file.getTimeStamp();
        VirtualFileManager.getInstance().fireContentsChanged(file);
      }
    }
  }

  synchronized void moved(VirtualFile file, File target) {
    myFiles.remove(file.myFile.getPath());
    file.myFile = target;
    myFiles.put(target.getPath(), file);
    VirtualFile parent = myFiles.get(target.getParent());
    if (parent != null) parent.myChildNames = childNames(parent);
  }

  private static String[] childNames(VirtualFile dir) {
    String[] names = new File(dir.getPath()).list();
    return names == null ? new String[0] : names;
  }
}
