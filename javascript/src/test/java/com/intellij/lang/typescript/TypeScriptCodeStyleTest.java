/*
 * Checks the TypeScript code-style settings provider and its settings page. It covers the code
 * samples, the options shown for each settings type, the default indent values, and a page that
 * writes a toggled checkbox back into the settings. options records every customizeSettings
 * callback as a string so that whole option lists can be compared. find walks the Swing component
 * tree by component name to reach individual editors on the page.
 */
package com.intellij.lang.typescript;

import com.intellij.application.options.CodeStyleAbstractConfigurable;
import com.intellij.application.options.SmartIndentOptionsEditor;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.formatter.JSLanguageCodeStyleSettingsProvider;
import com.intellij.lang.typescript.formatter.TypeScriptCodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsCustomizable;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider.SettingsType;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The TypeScript code-style provider and page, as registered in plugin.xml.
 */
public class TypeScriptCodeStyleTest {
  /**
   * The provider is looked up by language, so every test sees the one registered for TypeScript.
   */
  private static final LanguageCodeStyleSettingsProvider PROVIDER = LanguageCodeStyleSettingsProvider.forLanguage(JavaScriptSupportLoader.TYPESCRIPT);

  @Test
  public void samplesOptionsAndDefaults() throws Exception {
    String spacing = PROVIDER.getCodeSample(SettingsType.SPACING_SETTINGS);
    // The spacing sample must use arrow-function syntax and must not contain "->".
    assertTrue(spacing.contains("(s, n) => s + ") && !spacing.contains("->"));
    assertTrue(PROVIDER.getCodeSample(SettingsType.WRAPPING_AND_BRACES_SETTINGS).startsWith("class Foo extends Bar,\nBaz"));
    assertTrue(PROVIDER.getCodeSample(SettingsType.INDENT_SETTINGS).startsWith("foo(\n        \"demo\""));
    // The language-specific tab reuses the spacing sample text exactly.
    assertEquals(spacing, PROVIDER.getCodeSample(SettingsType.LANGUAGE_SPECIFIC));

    List<String> spacingOptions = options(SettingsType.SPACING_SETTINGS);
    assertTrue(spacingOptions.containsAll(Arrays.asList(JSLanguageCodeStyleSettingsProvider.STANDARD_SPACING_OPTIONS)));
    assertTrue(spacingOptions.contains("TypeScriptCodeStyleSettings.SPACE_BEFORE_TYPE_COLON=Before type reference colon ':' in Other"));
    assertTrue(spacingOptions.contains("TypeScriptCodeStyleSettings.SPACE_BEFORE_CLASS_LBRACE=Class, interface and module left brace in Before Left Brace"));
    for (String option : spacingOptions) {
      // The regex strips everything up to the first dot and everything from "=", leaving the field
      // name; for example "TypeScriptCodeStyleSettings.SPACE_BEFORE_TYPE_COLON=Before..." becomes
      // "SPACE_BEFORE_TYPE_COLON". getField then throws, failing the test, if a shown option has
      // no public field.
      if (option.startsWith("TypeScriptCodeStyleSettings.")) TypeScriptCodeStyleSettings.class.getField(option.replaceAll("^[^.]*\\.|=.*", ""));
    }
    // Together with the containsAll check, this leaves exactly seven entries beyond the standard
    // spacing options.
    assertEquals(JSLanguageCodeStyleSettingsProvider.STANDARD_SPACING_OPTIONS.length + 7, spacingOptions.size());
    List<String> wrapping = options(SettingsType.WRAPPING_AND_BRACES_SETTINGS);
    // The last entry shows a renamed standard option in its "name=title" form.
    assertTrue(wrapping.containsAll(Arrays.asList("CLASS_BRACE_STYLE", "EXTENDS_LIST_WRAP", "ALIGN_MULTILINE_EXTENDS_LIST", "EXTENDS_KEYWORD_WRAP",
                                                  "ARRAY_INITIALIZER_LBRACE_ON_NEXT_LINE=New line after '['")));
    // Blank-line options must match the standard list exactly, in order and with nothing added.
    assertEquals(Arrays.asList(JSLanguageCodeStyleSettingsProvider.STANDARD_BLANK_LINES_OPTIONS), options(SettingsType.BLANK_LINES_SETTINGS));
    // The indent tab adds no options through customizeSettings.
    assertTrue(options(SettingsType.INDENT_SETTINGS).isEmpty());

    // The default continuation indent is 4, and the spinner on the page shows the same value
    // below.
    assertEquals(4, PROVIDER.getDefaultCommonSettings().getIndentOptions().CONTINUATION_INDENT_SIZE);
    assertTrue(PROVIDER.getIndentOptionsEditor() instanceof SmartIndentOptionsEditor);
  }

  @Test
  public void pageAppliesChangedOption() {
    // The first registered settings provider is taken to be the TypeScript one; the display name
    // and help topic assertions confirm it.
    CodeStyleSettingsProvider provider = CodeStyleSettingsProvider.EXTENSION_POINT_NAME.getExtensionList().get(0);
    CodeStyleSettings settings = new CodeStyleSettings();
    // The first settings object is the one the page edits; apply writes into it, which the check
    // near the end of this test reads back.
    CodeStyleAbstractConfigurable configurable = provider.createSettingsPage(settings, new CodeStyleSettings());
    assertEquals("TypeScript", configurable.getDisplayName());
    assertEquals("reference.settingsdialog.codestyle.typescript", configurable.getHelpTopic());
    JComponent panel = configurable.createComponent();
    assertEquals(4, ((JSpinner)find(panel, "CONTINUATION_INDENT_SIZE")).getValue());
    assertFalse(configurable.isModified());
    ((JCheckBox)find(panel, "SPACE_BEFORE_TYPE_COLON")).doClick();
    assertTrue(configurable.isModified());
    configurable.apply();
    assertTrue(settings.getCustomSettings(TypeScriptCodeStyleSettings.class).SPACE_BEFORE_TYPE_COLON);
    // After apply, the page matches the settings again and no longer reports a change.
    assertFalse(configurable.isModified());
  }

  /**
   * Entries are kept in callback order: standard options as bare names, custom ones as
   * "Class.field=title in group". A rename replaces the matching bare name in place, so it must
   * come after that name was shown, because indexOf then returns -1 and set throws.
   */
  private static List<String> options(SettingsType type) {
    final List<String> options = new ArrayList<>();
    PROVIDER.customizeSettings(new CodeStyleSettingsCustomizable() {
      public void showStandardOptions(String... optionNames) {
        options.addAll(Arrays.asList(optionNames));
      }

      public void showCustomOption(Class<? extends CustomCodeStyleSettings> settingsClass, String fieldName, String title, String groupName) {
        options.add(settingsClass.getSimpleName() + "." + fieldName + "=" + title + " in " + groupName);
      }

      public void renameStandardOption(String fieldName, String newTitle) {
        options.set(options.indexOf(fieldName), fieldName + "=" + newTitle);
      }
    }, type);
    return options;
  }

  /**
   * Depth-first search that returns the first component with the given name in child order, or
   * null if none has it.
   */
  private static Component find(Container container, String name) {
    for (Component component : container.getComponents()) {
      Component found = name.equals(component.getName()) ? component : component instanceof Container ? find((Container)component, name) : null;
      if (found != null) return found;
    }
    return null;
  }
}
