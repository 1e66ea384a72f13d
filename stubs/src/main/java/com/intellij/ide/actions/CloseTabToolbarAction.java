// Stand-in for the host platform's CloseTabToolbarAction.
package com.intellij.ide.actions;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;

public abstract class CloseTabToolbarAction extends AnAction {
  public CloseTabToolbarAction() {
    super("Close", null, AllIcons.Actions.Close);
  }
}
