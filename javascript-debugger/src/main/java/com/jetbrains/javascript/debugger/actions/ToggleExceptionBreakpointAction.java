/*
 * Toolbar toggle whose checked state lives only in this action's field. setSelected stores the
 * state and isSelected reads it back; no other code here uses it.
 */
package com.jetbrains.javascript.debugger.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;

public class ToggleExceptionBreakpointAction extends ToggleAction {
  private boolean myPauseOnExceptions;

  public ToggleExceptionBreakpointAction() {
    super("Pause on Exceptions", "Pause when an exception is thrown", null);
  }

  @Override
  public boolean isSelected(AnActionEvent e) {
    return myPauseOnExceptions;
  }

  @Override
  public void setSelected(AnActionEvent e, boolean state) {
    myPauseOnExceptions = state;
  }
}
