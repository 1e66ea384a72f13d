// Stand-in for the host platform's ExecutionConsole: the component that shows a run's output.
package com.intellij.execution.ui;

import javax.swing.JComponent;

public interface ExecutionConsole {
  JComponent getComponent();
}
