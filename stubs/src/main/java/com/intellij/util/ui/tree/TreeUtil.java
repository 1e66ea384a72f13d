// Stand-in for the host platform's TreeUtil.
package com.intellij.util.ui.tree;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TreeUtil {
  /**
   * Adds no actions in this stub; the platform's TreeUtil installs keyboard navigation actions on
   * the tree.
   */
  public static void installActions(JTree tree) {
  }

  public static void expandAll(JTree tree) {
    expand(tree, Integer.MAX_VALUE);
  }

  public static void expand(JTree tree, int levels) {
    Object root = tree.getModel().getRoot();
    if (root != null) expand(tree, new TreePath(root), levels);
  }

  private static void expand(JTree tree, TreePath path, int levels) {
    if (levels <= 0) return;
    tree.expandPath(path);
    TreeModel model = tree.getModel();
    Object node = path.getLastPathComponent();
    for (int i = 0; i < model.getChildCount(node); i++) {
      expand(tree, path.pathByAddingChild(model.getChild(node, i)), levels - 1);
    }
  }
}
