// Stand-in for the host platform's SideBorder: one-pixel lines on the chosen sides.
package com.intellij.ui;

import java.awt.Color;

import javax.swing.border.MatteBorder;

public class SideBorder extends MatteBorder {
  public static final int TOP = 2;

  public SideBorder(Color color, int sides) {
    super((sides >> 1) & 1, sides & 1, (sides >> 3) & 1, (sides >> 2) & 1, color);
  }
}
