// Stand-in for the host platform's JBColor: the plain colours (JBColor.WHITE etc. are Color's).
package com.intellij.ui;

import java.awt.Color;

public class JBColor extends Color {
  public JBColor(int rgb) {
    super(rgb);
  }
}
