// Stand-in for the host platform's CustomCodeStyleSettings: a language's own options, public fields kept in CodeStyleSettings.
package com.intellij.psi.codeStyle;

public abstract class CustomCodeStyleSettings {
  protected CustomCodeStyleSettings(String tagName, CodeStyleSettings container) {
  }
}
