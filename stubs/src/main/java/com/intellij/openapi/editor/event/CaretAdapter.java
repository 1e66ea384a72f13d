// Stand-in for the host platform's CaretAdapter.
package com.intellij.openapi.editor.event;

public class CaretAdapter {
  public void caretPositionChanged(CaretEvent event) {
  }
}
