// Stand-in for the host platform's ColoredTreeCellRenderer: a label whose text is the appended fragments.
package com.intellij.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

public abstract class ColoredTreeCellRenderer extends JLabel implements TreeCellRenderer {
  private final StringBuilder myText = new StringBuilder();
  private SimpleTextAttributes myAttributes;

  public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                      boolean leaf, int row, boolean hasFocus) {
    myText.setLength(0);
    myAttributes = null;
    setIcon(null);
    setIconOnTheRight(false);
    setFont(tree.getFont());
    customizeCellRenderer(tree, value, selected, expanded, leaf, row, hasFocus);
    SimpleTextAttributes attributes = myAttributes != null ? myAttributes : SimpleTextAttributes.REGULAR_ATTRIBUTES;
    setText(myText.toString());
    setFont(tree.getFont().deriveFont(attributes.myStyle));
    setOpaque(selected);
    setBackground(UIManager.getColor("Tree.selectionBackground"));
    if (selected) setForeground(UIManager.getColor("Tree.selectionForeground"));
    else setForeground(attributes.myFgColor != null ? attributes.myFgColor : tree.getForeground());
    return this;
  }

  public abstract void customizeCellRenderer(JTree tree, Object value, boolean selected, boolean expanded,
                                             boolean leaf, int row, boolean hasFocus);

  public void append(String fragment, SimpleTextAttributes attributes) {
    // Only the first fragment's attributes are kept, so all text gets its style and colour, while
    // the platform draws each fragment with its own attributes.
    if (myAttributes == null) myAttributes = attributes;
    myText.append(fragment);
  }

  public void setIconOnTheRight(boolean onTheRight) {
    setHorizontalTextPosition(onTheRight ? LEFT : RIGHT);
  }

  /**
   * mainTextOnly is ignored.
   */
  public Dimension computePreferredSize(boolean mainTextOnly) {
    FontMetrics metrics = getFontMetrics(getFont());
    return new Dimension(metrics.stringWidth(myText.toString()), metrics.getHeight());
  }
}
