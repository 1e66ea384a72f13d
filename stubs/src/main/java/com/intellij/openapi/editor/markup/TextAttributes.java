// Stand-in for the host platform's TextAttributes.
package com.intellij.openapi.editor.markup;

import java.awt.Color;

public class TextAttributes {
  private final Color myBackgroundColor;

  /**
   * Keeps only the background color, while the platform's TextAttributes also stores the other
   * colors, effect and font type.
   */
  public TextAttributes(Color foregroundColor, Color backgroundColor, Color effectColor, EffectType effectType, int fontType) {
    myBackgroundColor = backgroundColor;
  }

  public Color getBackgroundColor() {
    return myBackgroundColor;
  }
}
