// Stand-in for the host platform's TextEditor.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Editor;

import javax.swing.JComponent;

public interface TextEditor extends Disposable {
  Editor getEditor();

  JComponent getComponent();
}
