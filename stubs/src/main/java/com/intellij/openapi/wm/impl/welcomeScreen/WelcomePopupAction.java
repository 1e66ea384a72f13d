// Stand-in for the host platform's WelcomePopupAction: offers its subclass's actions as a popup.
package com.intellij.openapi.wm.impl.welcomeScreen;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.ui.Messages;

import java.awt.Component;

import javax.swing.JPopupMenu;

public abstract class WelcomePopupAction extends AnAction {
  protected abstract void fillActions(DefaultActionGroup group);

  protected abstract String getTextForEmpty();

  protected abstract String getCaption();

  protected abstract boolean isSilentlyChooseSingleOption();

  public void actionPerformed(final AnActionEvent e) {
    DefaultActionGroup group = new DefaultActionGroup();
    fillActions(group);
    AnAction[] actions = group.getChildren(e);
    Component component = e.getData(PlatformDataKeys.CONTEXT_COMPONENT);
    if (actions.length == 0) {
      Messages.showInfoMessage(component, getTextForEmpty(), getCaption());
    }
    else if (actions.length == 1 && isSilentlyChooseSingleOption()) {
      actions[0].actionPerformed(e);
    }
    else {
      // Shows a plain Swing menu of the action texts, where the platform opens its own
      // action-group popup.
      JPopupMenu popup = new JPopupMenu(getCaption());
      for (final AnAction action : actions) {
        popup.add(String.valueOf(action.getTemplatePresentation().getText())).addActionListener(event -> action.actionPerformed(e));
      }
      popup.show(component, 0, component == null ? 0 : component.getHeight());
    }
  }
}
