// Stand-in for the host platform's StopProcessAction: stops the process it is given while that runs.
package com.intellij.execution.actions;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import javax.swing.Icon;

public class StopProcessAction extends AnAction {
  private ProcessHandler myProcessHandler;

  public StopProcessAction(String text, String description, Icon icon) {
    super(text, description, icon != null ? icon : AllIcons.Actions.Suspend);
  }

  public void setProcessHandler(ProcessHandler processHandler) {
    myProcessHandler = processHandler;
  }

  public void update(AnActionEvent e) {
    e.getPresentation().setEnabled(myProcessHandler != null && !myProcessHandler.isProcessTerminated());
  }

  public void actionPerformed(AnActionEvent e) {
    if (myProcessHandler != null) myProcessHandler.destroyProcess();
  }
}
