// Stand-in for the host platform's CodeStyleSettingsCustomizable: what a language shows on its code-style pages.
package com.intellij.psi.codeStyle;

public interface CodeStyleSettingsCustomizable {
  String SPACES_BEFORE_PARENTHESES = "Before Parentheses";
  String SPACES_BEFORE_LEFT_BRACE = "Before Left Brace";
  String SPACES_OTHER = "Other";

  void showStandardOptions(String... optionNames);

  void showCustomOption(Class<? extends CustomCodeStyleSettings> settingsClass, String fieldName, String title, String groupName);

  void renameStandardOption(String fieldName, String newTitle);
}
