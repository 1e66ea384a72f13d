// Stand-in for the host platform's CodeStyleSettingsProvider: a language's custom settings and settings page.
package com.intellij.psi.codeStyle;

import com.intellij.application.options.CodeStyleAbstractConfigurable;
import com.intellij.openapi.extensions.ExtensionPointName;

public abstract class CodeStyleSettingsProvider {
  public static final ExtensionPointName<CodeStyleSettingsProvider> EXTENSION_POINT_NAME =
    ExtensionPointName.create("com.intellij.codeStyleSettingsProvider");

  public CustomCodeStyleSettings createCustomSettings(CodeStyleSettings settings) {
    return null;
  }

  public abstract CodeStyleAbstractConfigurable createSettingsPage(CodeStyleSettings settings, CodeStyleSettings originalSettings);

  public String getConfigurableDisplayName() {
    return null;
  }
}
