// Stand-in for the host platform's ContextHelpAction: shows the help id in a message.
package com.intellij.ide.actions;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import javax.swing.JOptionPane;

public class ContextHelpAction extends AnAction {
  private final String myHelpId;

  public ContextHelpAction(String helpId) {
    super("Help", null, AllIcons.Actions.Help);
    myHelpId = helpId;
  }

  public void actionPerformed(AnActionEvent e) {
    JOptionPane.showMessageDialog(null, "Help topic: " + myHelpId, "Help", JOptionPane.INFORMATION_MESSAGE);
  }
}
