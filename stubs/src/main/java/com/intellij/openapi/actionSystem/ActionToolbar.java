// Stand-in for the host platform's ActionToolbar.
package com.intellij.openapi.actionSystem;

import javax.swing.JComponent;

public interface ActionToolbar {
  JComponent getComponent();

  void updateActionsImmediately();

  void setTargetComponent(JComponent component);
}
