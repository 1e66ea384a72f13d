// Stand-in for the host platform's EditorMouseEvent.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.Editor;

import java.awt.event.MouseEvent;

/**
 * Unlike the platform's class, this stub does not extend EventObject, so it has no getSource.
 */
public class EditorMouseEvent {
  private final Editor myEditor;
  private final MouseEvent myMouseEvent;

  public EditorMouseEvent(Editor editor, MouseEvent mouseEvent) {
    myEditor = editor;
    myMouseEvent = mouseEvent;
  }

  public Editor getEditor() {
    return myEditor;
  }

  public MouseEvent getMouseEvent() {
    return myMouseEvent;
  }
}
