// Stand-in for the host platform's ActionUtil: updates an action for a place and component, then performs it.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import java.awt.Component;

public class ActionUtil {
  public static AnActionEvent createEvent(AnAction action, String place, Component component) {
    return new AnActionEvent(DataManager.getInstance().getDataContext(component), action.getTemplatePresentation().clone(), place);
  }

  public static boolean performIfEnabled(AnAction action, String place, Component component) {
    AnActionEvent event = createEvent(action, place, component);
    action.update(event);
    if (!event.getPresentation().isEnabled() || !event.getPresentation().isVisible()) return false;
    action.actionPerformed(event);
    return true;
  }
}
