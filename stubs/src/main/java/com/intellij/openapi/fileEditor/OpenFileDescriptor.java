// Stand-in for the host platform's OpenFileDescriptor.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class OpenFileDescriptor {
  private final Project myProject;
  private final VirtualFile myFile;
  private int myLine;
  private int myColumn;

  public OpenFileDescriptor(Project project, VirtualFile file) {
    myProject = project;
    myFile = file;
  }

  public OpenFileDescriptor(Project project, VirtualFile file, int line, int column) {
    this(project, file);
    myLine = line;
    myColumn = column;
  }

  public void navigateIn(Editor editor) {
    Document document = editor.getDocument();
    editor.getCaretModel().moveToOffset(Math.min(document.getLineStartOffset(myLine) + myColumn, document.getLineEndOffset(myLine)));
  }

  /**
   * Only opens the file. The stored line and column are used only by navigateIn, while the
   * platform also moves the caret here.
   */
  public void navigate(boolean requestFocus) {
    FileEditorManager.getInstance(myProject).openFile(myFile, requestFocus);
  }
}
