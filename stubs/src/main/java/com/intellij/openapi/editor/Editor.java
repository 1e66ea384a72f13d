// Stand-in for the host platform's Editor.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.event.EditorMouseMotionAdapter;
import com.intellij.openapi.editor.markup.MarkupModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;

import java.awt.Point;

import javax.swing.JComponent;

public interface Editor extends UserDataHolder {
  Document getDocument();

  FoldingModel getFoldingModel();

  JComponent getComponent();

  Project getProject();

  EditorSettings getSettings();

  CaretModel getCaretModel();

  MarkupModel getMarkupModel();

  void setHeaderComponent(JComponent header);

  JComponent getHeaderComponent();

  void addEditorMouseMotionListener(EditorMouseMotionAdapter listener);

  LogicalPosition xyToLogicalPosition(Point point);
}
