// Stand-in for the host platform's ToggleAction.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

public abstract class ToggleAction extends AnAction {
  public ToggleAction(String text, String description, Icon icon) {
    super(text, description, icon);
  }

  public abstract boolean isSelected(AnActionEvent e);

  public abstract void setSelected(AnActionEvent e, boolean state);

  /**
   * Flips the state but, unlike the platform's version, does not record the new state on the
   * presentation.
   */
  public void actionPerformed(AnActionEvent e) {
    setSelected(e, !isSelected(e));
  }
}
