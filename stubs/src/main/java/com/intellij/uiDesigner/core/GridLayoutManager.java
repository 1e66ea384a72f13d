// Stand-in for the GUI designer's GridLayoutManager: its grid cells laid out by a GridBagLayout.
package com.intellij.uiDesigner.core;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

public class GridLayoutManager extends GridBagLayout {
  private final int myHGap;
  private final int myVGap;
  private final Insets myMargin;
  private final Map<Component, Dimension> myPreferredSizes = new HashMap<Component, Dimension>();

  /**
   * Here rows, columns, sameSizeH and sameSizeV are ignored. The designer's GridLayoutManager uses
   * them to fix the grid's dimensions and to make cells equal in size.
   */
  public GridLayoutManager(int rows, int columns, Insets margin, int hGap, int vGap, boolean sameSizeH, boolean sameSizeV) {
    myMargin = margin;
    myHGap = hGap < 0 ? 5 : hGap;
    myVGap = vGap < 0 ? 5 : vGap;
  }

  @Override
  public void addLayoutComponent(Component component, Object constraints) {
    GridConstraints c = (GridConstraints)constraints;
    GridBagConstraints g = new GridBagConstraints();
    g.gridx = c.myColumn;
    g.gridy = c.myRow;
    g.gridwidth = c.myColSpan;
    g.gridheight = c.myRowSpan;
    // Growth is approximated with GridBag weights of 1 or 0, so all growable cells share free
    // space equally.
    g.weightx = (c.myHSizePolicy & GridConstraints.SIZEPOLICY_CAN_GROW) != 0 ? 1 : 0;
    g.weighty = (c.myVSizePolicy & GridConstraints.SIZEPOLICY_CAN_GROW) != 0 ? 1 : 0;
    boolean h = (c.myFill & GridConstraints.FILL_HORIZONTAL) != 0, v = (c.myFill & GridConstraints.FILL_VERTICAL) != 0;
    g.fill = h && v ? GridBagConstraints.BOTH : h ? GridBagConstraints.HORIZONTAL : v ? GridBagConstraints.VERTICAL : GridBagConstraints.NONE;
    g.anchor = (c.myAnchor & GridConstraints.ANCHOR_WEST) != 0 ? GridBagConstraints.WEST
               : (c.myAnchor & GridConstraints.ANCHOR_EAST) != 0 ? GridBagConstraints.EAST : GridBagConstraints.CENTER;
    g.insets = new Insets(c.myRow == 0 ? myMargin.top : myVGap / 2, c.myColumn == 0 ? myMargin.left : myHGap / 2, myVGap / 2, myHGap / 2);
    if (c.myPreferredSize != null) {
      myPreferredSizes.put(component, c.myPreferredSize);
    }
    super.addLayoutComponent(component, g);
  }

  private void applyPreferredSizes() {
    for (Map.Entry<Component, Dimension> entry : myPreferredSizes.entrySet()) {
      Component component = entry.getKey();
      component.setPreferredSize(null);
      Dimension own = component.getPreferredSize();
      Dimension min = component.getMinimumSize();
      Dimension size = entry.getValue();
      component.setPreferredSize(new Dimension(size.width < 0 ? own.width : Math.max(size.width, min.width),
                                               size.height < 0 ? own.height : Math.max(size.height, min.height)));
    }
  }

  @Override
  public Dimension preferredLayoutSize(Container parent) {
    applyPreferredSizes();
    return super.preferredLayoutSize(parent);
  }

  @Override
  public void layoutContainer(Container parent) {
    applyPreferredSizes();
    super.layoutContainer(parent);
  }
}
