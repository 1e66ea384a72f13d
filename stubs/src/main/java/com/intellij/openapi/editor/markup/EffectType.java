// Stand-in for the host platform's EffectType.
package com.intellij.openapi.editor.markup;

public enum EffectType {
  BOXED, LINE_UNDERSCORE, ROUNDED_BOX
}
