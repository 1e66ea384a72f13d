// Stand-in for the host platform's TextEditorProvider: an editor of a file's document.
package com.intellij.openapi.fileEditor.impl.text;

import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class TextEditorProvider {
  public static TextEditorProvider getInstance() {
    // Builds a new provider on each call instead of returning one shared service.
    return new TextEditorProvider();
  }

  public TextEditor createEditor(Project project, VirtualFile file) {
    return new EditorImpl(project, (DocumentImpl)FileDocumentManager.getInstance().getDocument(file), false);
  }
}
