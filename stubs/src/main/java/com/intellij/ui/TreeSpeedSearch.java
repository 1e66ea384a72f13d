// Stand-in for the host platform's TreeSpeedSearch: typed keys select the first row whose text starts with them.
package com.intellij.ui;

import com.intellij.util.containers.Convertor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class TreeSpeedSearch {
  /**
   * canExpand is ignored, and matching is only a case-insensitive prefix test on visible rows,
   * with no search popup.
   */
  public TreeSpeedSearch(final JTree tree, final Convertor<TreePath, String> convertor, boolean canExpand) {
    tree.addKeyListener(new KeyAdapter() {
      private String myPrefix = "";
      private long myLastTyped;

      public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        if (Character.isISOControl(c) || c == KeyEvent.CHAR_UNDEFINED) return;
        myPrefix = (e.getWhen() - myLastTyped < 1000 ? myPrefix : "") + c;
        myLastTyped = e.getWhen();
        for (int row = 0; row < tree.getRowCount(); row++) {
          TreePath path = tree.getPathForRow(row);
          String text = convertor.convert(path);
          if (text != null && text.regionMatches(true, 0, myPrefix, 0, myPrefix.length())) {
            tree.setSelectionPath(path);
            tree.scrollPathToVisible(path);
            e.consume();
            return;
          }
        }
      }
    });
  }
}
