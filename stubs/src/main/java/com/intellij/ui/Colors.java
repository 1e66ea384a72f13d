// Stand-in for the host platform's Colors.
package com.intellij.ui;

import java.awt.Color;

public interface Colors {
  Color DARK_GREEN = new Color(0, 128, 0);
}
