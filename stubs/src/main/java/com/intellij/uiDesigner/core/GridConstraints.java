// Stand-in for the GUI designer's GridConstraints: a cell, its span, anchor, fill, size policies and sizes.
package com.intellij.uiDesigner.core;

import java.awt.Dimension;

public class GridConstraints {
  public static final int ANCHOR_EAST = 4, ANCHOR_WEST = 8;
  public static final int FILL_HORIZONTAL = 1, FILL_VERTICAL = 2;
  public static final int SIZEPOLICY_CAN_GROW = 2;
  final int myRow, myColumn, myRowSpan, myColSpan, myAnchor, myFill, myHSizePolicy, myVSizePolicy;
  final Dimension myMinimumSize, myPreferredSize;

  /**
   * maximumSize is dropped here; the designer's GridConstraints keeps it like the other two sizes.
   */
  public GridConstraints(int row, int column, int rowSpan, int colSpan, int anchor, int fill, int hSizePolicy,
                         int vSizePolicy, Dimension minimumSize, Dimension preferredSize, Dimension maximumSize) {
    myRow = row;
    myColumn = column;
    myRowSpan = rowSpan;
    myColSpan = colSpan;
    myAnchor = anchor;
    myFill = fill;
    myHSizePolicy = hSizePolicy;
    myVSizePolicy = vSizePolicy;
    myMinimumSize = minimumSize;
    myPreferredSize = preferredSize;
  }
}
