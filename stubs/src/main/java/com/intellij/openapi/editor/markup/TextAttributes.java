// Stand-in for the host platform's TextAttributes.
package com.intellij.openapi.editor.markup;

import java.awt.Color;

public class TextAttributes {
  private final Color myForegroundColor;
  private final Color myBackgroundColor;
  private final Color myEffectColor;

  public TextAttributes(Color foregroundColor, Color backgroundColor, Color effectColor, EffectType effectType, int fontType) {
    myForegroundColor = foregroundColor;
    myBackgroundColor = backgroundColor;
    myEffectColor = effectColor;
  }

  public Color getForegroundColor() {
    return myForegroundColor;
  }

  public Color getBackgroundColor() {
    return myBackgroundColor;
  }

  public Color getEffectColor() {
    return myEffectColor;
  }
}
