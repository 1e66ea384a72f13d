// Stand-in for the host platform's EmptyIcon: a blank square icon.
package com.intellij.util.ui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Size stays unscaled here; the platform scales it for the UI.
 */
public class EmptyIcon implements Icon {
  private final int mySize;

  private EmptyIcon(int size) {
    mySize = size;
  }

  public static EmptyIcon create(int size) {
    return new EmptyIcon(size);
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
  }

  public int getIconWidth() {
    return mySize;
  }

  public int getIconHeight() {
    return mySize;
  }
}
