// Stand-in for the host platform's LoadingNode: a placeholder tree node whose user object is the loading text.
package com.intellij.ui;

import javax.swing.tree.DefaultMutableTreeNode;

public class LoadingNode extends DefaultMutableTreeNode {
  public LoadingNode() {
    super(getText());
  }

  public static String getText() {
    return "loading...";
  }
}
