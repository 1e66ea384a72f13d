/*
 * Provides the TypeScript tab of the code style settings dialog, titled from a localized message,
 * and builds its editing panel from this configurable's current settings and the settings passed
 * in.
 */
package com.intellij.lang.typescript.formatter;

import com.intellij.application.options.CodeStyleAbstractConfigurable;
import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptCodeStyleConfigurable extends CodeStyleAbstractConfigurable {

  public TypeScriptCodeStyleConfigurable(@NotNull CodeStyleSettings settings, CodeStyleSettings cloneSettings) {
    super(settings, cloneSettings, JSBundle.message("typescript.code.style.tab.name"));
  }

  @Override
  protected CodeStyleAbstractPanel createPanel(final CodeStyleSettings settings) {
    CodeStyleSettings currentSettings = getCurrentSettings();
    return new TypeScriptCodeStyleMainPanel(currentSettings, settings);
  }

  @Nullable
  public String getHelpTopic() {
    // A fixed help topic key, the same for every instance, which the dialog uses to open help for
    // this tab.
    return "reference.settingsdialog.codestyle.typescript";
  }
}
