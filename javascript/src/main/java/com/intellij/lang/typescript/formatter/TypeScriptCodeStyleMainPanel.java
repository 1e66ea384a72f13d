/*
 * Builds the tabbed code-style settings panel for TypeScript by passing the TypeScript language,
 * the current settings and the edited settings to the generic tabbed language panel.
 */
package com.intellij.lang.typescript.formatter;

import com.intellij.application.options.TabbedLanguageCodeStylePanel;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.psi.codeStyle.CodeStyleSettings;

public class TypeScriptCodeStyleMainPanel extends TabbedLanguageCodeStylePanel {
  public TypeScriptCodeStyleMainPanel(CodeStyleSettings currentSettings, CodeStyleSettings settings) {
    super(JavaScriptSupportLoader.TYPESCRIPT, currentSettings, settings);
  }
}
