// Stand-in for the host platform's EditorMouseMotionAdapter.
package com.intellij.openapi.editor.event;

public class EditorMouseMotionAdapter {
  public void mouseMoved(EditorMouseEvent event) {
  }
}
