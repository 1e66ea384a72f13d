// Stand-in for the host platform's CaretEvent.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.LogicalPosition;

/**
 * Carries only the new position; the platform's event also gives the old position and the editor.
 */
public class CaretEvent {
  private final LogicalPosition myNewPosition;

  public CaretEvent(LogicalPosition newPosition) {
    myNewPosition = newPosition;
  }

  public LogicalPosition getNewPosition() {
    return myNewPosition;
  }
}
