// Stand-in for the host platform's Editor.
package com.intellij.openapi.editor;

import javax.swing.JComponent;

public interface Editor {
  Document getDocument();

  FoldingModel getFoldingModel();

  JComponent getComponent();
}
