// Stand-in for the host platform's CaretModel.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.event.CaretAdapter;

public interface CaretModel {
  void addCaretListener(CaretAdapter listener);

  void moveToOffset(int offset);
}
