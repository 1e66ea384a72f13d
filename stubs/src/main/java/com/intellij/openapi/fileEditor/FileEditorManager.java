// Stand-in for the host platform's FileEditorManager: the files open in the launcher's editor area.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileEditorManager {
  private final List<VirtualFile> myOpenFiles = new CopyOnWriteArrayList<VirtualFile>();
  private final List<Runnable> myListeners = new CopyOnWriteArrayList<Runnable>();
  private VirtualFile mySelectedFile;

  public static FileEditorManager getInstance(Project project) {
    return ServiceManager.getService(project, FileEditorManager.class);
  }

  /**
   * The focusEditor argument is ignored. No editor is made: the file is only recorded as open and
   * selected, and then the listeners run.
   */
  public void openFile(VirtualFile file, boolean focusEditor) {
    if (!myOpenFiles.contains(file)) myOpenFiles.add(file);
    mySelectedFile = file;
    for (Runnable listener : myListeners) listener.run();
  }

  public VirtualFile[] getOpenFiles() {
    return myOpenFiles.toArray(new VirtualFile[0]);
  }

  public VirtualFile[] getSelectedFiles() {
    List<VirtualFile> selected = new ArrayList<VirtualFile>();
    if (mySelectedFile != null) selected.add(mySelectedFile);
    return selected.toArray(new VirtualFile[0]);
  }

  public void addListener(Runnable listener) {
    myListeners.add(listener);
  }
}
