// Stand-in for the host platform's LanguageCodeStyleSettingsProvider (extension point "com.intellij.langCodeStyleSettingsProvider").
package com.intellij.psi.codeStyle;

import com.intellij.application.options.IndentOptionsEditor;
import com.intellij.lang.Language;
import com.intellij.openapi.extensions.ExtensionPointName;

public abstract class LanguageCodeStyleSettingsProvider {
  public static final ExtensionPointName<LanguageCodeStyleSettingsProvider> EP_NAME =
    ExtensionPointName.create("com.intellij.langCodeStyleSettingsProvider");

  public enum SettingsType {
    SPACING_SETTINGS, WRAPPING_AND_BRACES_SETTINGS, BLANK_LINES_SETTINGS, INDENT_SETTINGS, LANGUAGE_SPECIFIC
  }

  public abstract Language getLanguage();

  public abstract String getCodeSample(SettingsType settingsType);

  public IndentOptionsEditor getIndentOptionsEditor() {
    return null;
  }

  public CommonCodeStyleSettings getDefaultCommonSettings() {
    return null;
  }

  public void customizeSettings(CodeStyleSettingsCustomizable consumer, SettingsType settingsType) {
  }

  public static LanguageCodeStyleSettingsProvider forLanguage(Language language) {
    for (LanguageCodeStyleSettingsProvider provider : EP_NAME.getExtensionList()) {
      if (provider.getLanguage() == language) return provider;
    }
    return null;
  }
}
