/*
 * Hooks TypeScript into the code-style settings framework. For a settings container it creates the
 * TypeScript-specific custom settings object, and for a pair of edited and original settings it
 * builds the configuration page. It takes the page's display name from the localized bundle.
 */
package com.intellij.lang.typescript.formatter;

import com.intellij.application.options.CodeStyleAbstractConfigurable;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

public class TypeScriptCodeStyleSettingsProvider extends CodeStyleSettingsProvider {
  @Override
  public CustomCodeStyleSettings createCustomSettings(CodeStyleSettings settings) {
    return new TypeScriptCodeStyleSettings(settings);
  }

  @Override
  public CodeStyleAbstractConfigurable createSettingsPage(CodeStyleSettings settings, CodeStyleSettings originalSettings) {
    return new TypeScriptCodeStyleConfigurable(settings, originalSettings);
  }

  @Override
  public String getConfigurableDisplayName() {
    return JSBundle.message("typescript.code.style.tab.name");
  }
}
