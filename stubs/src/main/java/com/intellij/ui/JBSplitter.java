// Stand-in for the host platform's JBSplitter: a panel around a split pane.
package com.intellij.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class JBSplitter extends JPanel {
  private final JSplitPane mySplitPane;
  private float myProportion = 0.5f;
  private boolean myProportionApplied;

  public JBSplitter() {
    this(false);
  }

  public JBSplitter(boolean vertical) {
    super(new BorderLayout());
    mySplitPane = new JSplitPane(vertical ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT);
    mySplitPane.setBorder(null);
    add(mySplitPane, BorderLayout.CENTER);
  }

  public void setFirstComponent(JComponent component) {
    mySplitPane.setLeftComponent(component);
  }

  public void setSecondComponent(JComponent component) {
    mySplitPane.setRightComponent(component);
  }

  public void setHonorComponentsMinimumSize(boolean honor) {
    for (Component component : new Component[]{mySplitPane.getLeftComponent(), mySplitPane.getRightComponent()}) {
      if (component != null) component.setMinimumSize(honor ? null : new Dimension());
    }
  }

  public void setProportion(float proportion) {
    myProportion = proportion;
    myProportionApplied = false;
    mySplitPane.setResizeWeight(proportion);
    revalidate();
  }

  /**
   * Empty here: the proportion is neither loaded nor saved under the key, unlike the platform's
   * splitter, which persists it.
   */
  public void setAndLoadSplitterProportionKey(String key) {
  }

  /**
   * Also empty; nothing is stored.
   */
  public void setSplitterProportionKey(String key) {
  }

  public void doLayout() {
    super.doLayout();
    if (!myProportionApplied && mySplitPane.getWidth() > 0 && mySplitPane.getHeight() > 0) {
      myProportionApplied = true;
      mySplitPane.setDividerLocation((double)myProportion);
    }
  }
}
