// Stand-in for the host platform's DefaultActionGroup.
package com.intellij.openapi.actionSystem;

import java.util.ArrayList;
import java.util.List;

public class DefaultActionGroup extends ActionGroup {
  private final List<AnAction> myChildren = new ArrayList<AnAction>();

  public DefaultActionGroup() {
  }

  public DefaultActionGroup(String text) {
    super(text);
  }

  public DefaultActionGroup(List<? extends AnAction> actions) {
    myChildren.addAll(actions);
  }

  /**
   * Accepts duplicates and the group itself, which the platform reports as errors.
   */
  public void add(AnAction action) {
    myChildren.add(action);
  }

  public AnAction[] getChildren(AnActionEvent e) {
    return myChildren.toArray(new AnAction[0]);
  }
}
