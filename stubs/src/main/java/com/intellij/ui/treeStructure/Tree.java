// Stand-in for the host platform's Tree: a JTree that selects the row under a right click and can show it is busy.
package com.intellij.ui.treeStructure;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class Tree extends JTree {
  private boolean myPaintBusy;

  public Tree(TreeModel model) {
    super(model);
    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        TreePath path = getPathForLocation(e.getX(), e.getY());
        if (SwingUtilities.isRightMouseButton(e) && path != null && !isPathSelected(path)) setSelectionPath(path);
      }
    });
  }

  public void setPaintBusy(boolean paintBusy) {
    myPaintBusy = paintBusy;
    repaint();
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (myPaintBusy) {
      // Busy state is drawn as gray text at the top right here, whereas the platform Tree shows an
      // animated busy icon.
      String text = "Loading...";
      Rectangle visible = getVisibleRect();
      g.setColor(Color.GRAY);
      g.drawString(text, visible.x + visible.width - g.getFontMetrics().stringWidth(text) - 4,
                   visible.y + g.getFontMetrics().getAscent() + 2);
    }
  }
}
