// Stand-in for the host platform's SimpleToolWindowPanel: a panel showing one content component.
package com.intellij.openapi.ui;

import com.intellij.openapi.actionSystem.DataProvider;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SimpleToolWindowPanel extends JPanel implements DataProvider {
  public SimpleToolWindowPanel(boolean vertical, boolean borderless) {
    super(new BorderLayout());
  }

  public void setContent(JComponent content) {
    removeAll();
    add(content, BorderLayout.CENTER);
    revalidate();
  }

  public Object getData(String dataId) {
    return null;
  }
}
