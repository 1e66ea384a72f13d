// Stand-in for the host platform's Gray.
package com.intellij.ui;

import java.awt.Color;

public class Gray {
  public static Color get(int gray) {
    return new Color(gray, gray, gray);
  }
}
