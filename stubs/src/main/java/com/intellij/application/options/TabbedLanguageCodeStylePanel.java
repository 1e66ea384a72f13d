// Stand-in for the host platform's TabbedLanguageCodeStylePanel: a provider's options beside its code sample.
package com.intellij.application.options;

import com.intellij.lang.Language;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsCustomizable;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider.SettingsType;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

public abstract class TabbedLanguageCodeStylePanel extends CodeStyleAbstractPanel {
  private final Language myLanguage;
  private final JTabbedPane myTabs = new JTabbedPane();
  private final List<Option> myOptions = new ArrayList<>();
  private final IndentOptionsEditor myIndentOptionsEditor;

  protected TabbedLanguageCodeStylePanel(Language language, CodeStyleSettings currentSettings, CodeStyleSettings settings) {
    myLanguage = language;
    LanguageCodeStyleSettingsProvider provider = LanguageCodeStyleSettingsProvider.forLanguage(language);
    String[] titles = {"Spacing", "Wrapping and Braces", "Blank Lines"};
    for (int i = 0; i < titles.length; i++) {
      SettingsType type = SettingsType.values()[i];
      Map<String, JPanel> groups = new LinkedHashMap<>();
      JPanel options = new JPanel();
      options.setLayout(new BoxLayout(options, BoxLayout.Y_AXIS));
      provider.customizeSettings(new Customizer(options, groups), type);
      addTab(titles[i], options, provider.getCodeSample(type));
    }
    IndentOptionsEditor editor = provider.getIndentOptionsEditor();
    myIndentOptionsEditor = editor != null ? editor : new IndentOptionsEditor();
    addTab("Tabs and Indents", myIndentOptionsEditor.createPanel(), provider.getCodeSample(SettingsType.INDENT_SETTINGS));
    reset(settings);
  }

  private void addTab(String title, JComponent options, String sample) {
    // The preview is a fixed, read-only text area that shows the provider's sample as given,
    // unlike the platform's panel, whose preview is reformatted and highlighted as options change.
    JTextArea preview = new JTextArea(sample);
    preview.setEditable(false);
    JPanel top = new JPanel(new BorderLayout());
    top.add(options, BorderLayout.NORTH);
    myTabs.addTab(title, new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(top), new JScrollPane(preview)));
  }

  public JComponent getPanel() {
    return myTabs;
  }

  public void apply(CodeStyleSettings settings) {
    for (Option option : myOptions) {
      IndentOptionsEditor.set(option.owner(settings), option.myField, option.getValue());
    }
    myIndentOptionsEditor.apply(indentOptions(settings));
  }

  public boolean isModified(CodeStyleSettings settings) {
    for (Option option : myOptions) {
      if (!option.getValue().equals(IndentOptionsEditor.get(option.owner(settings), option.myField))) return true;
    }
    return myIndentOptionsEditor.isModified(indentOptions(settings));
  }

  public void reset(CodeStyleSettings settings) {
    for (Option option : myOptions) {
      option.setValue(IndentOptionsEditor.get(option.owner(settings), option.myField));
    }
    myIndentOptionsEditor.reset(indentOptions(settings));
  }

  private CommonCodeStyleSettings.IndentOptions indentOptions(CodeStyleSettings settings) {
    CommonCodeStyleSettings common = settings.getCommonSettings(myLanguage);
    return common.getIndentOptions() != null ? common.getIndentOptions() : common.initIndentOptions();
  }

  private class Option {
    private final Class<? extends CustomCodeStyleSettings> mySettingsClass;
    private final String myField;
    private final JLabel myLabel;
    private final JComponent myComponent;

    Option(Class<? extends CustomCodeStyleSettings> settingsClass, String field, String title, JPanel panel) {
      mySettingsClass = settingsClass;
      myField = field;
      boolean flag;
      try {
        flag = (settingsClass != null ? settingsClass : CommonCodeStyleSettings.class).getField(field).getType() == boolean.class;
      }
      catch (NoSuchFieldException e) {
        throw new IllegalArgumentException(field, e);
      }
      myComponent = flag ? new JCheckBox(title) : new JSpinner();
      myLabel = flag ? null : new JLabel(title);
      myComponent.setName(field);
      JComponent row = myComponent;
      if (myLabel != null) {
        row = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        row.add(myLabel);
        row.add(myComponent);
        row.setAlignmentX(0);
      }
      panel.add(row);
    }

    Object owner(CodeStyleSettings settings) {
      return mySettingsClass == null ? settings.getCommonSettings(myLanguage) : settings.getCustomSettings(mySettingsClass);
    }

    Object getValue() {
      return myComponent instanceof JCheckBox ? (Object)((JCheckBox)myComponent).isSelected() : ((JSpinner)myComponent).getValue();
    }

    void setValue(Object value) {
      if (myComponent instanceof JCheckBox) ((JCheckBox)myComponent).setSelected((Boolean)value);
      else ((JSpinner)myComponent).setValue(value);
    }

    void setTitle(String title) {
      if (myLabel != null) myLabel.setText(title);
      else ((JCheckBox)myComponent).setText(title);
    }
  }

  private class Customizer implements CodeStyleSettingsCustomizable {
    private final JPanel myPanel;
    private final Map<String, JPanel> myGroups;

    Customizer(JPanel panel, Map<String, JPanel> groups) {
      myPanel = panel;
      myGroups = groups;
    }

    public void showStandardOptions(String... optionNames) {
      for (String name : optionNames) {
        // The title is derived from the field name, so KEEP_LINE_BREAKS becomes Keep line breaks,
        // unlike the platform, which shows its own wording for each standard option.
        String title = name.charAt(0) + name.substring(1).toLowerCase().replace('_', ' ');
        myOptions.add(new Option(null, name, title, myPanel));
      }
    }

    public void showCustomOption(Class<? extends CustomCodeStyleSettings> settingsClass, String fieldName, String title, String groupName) {
      JPanel group = myGroups.computeIfAbsent(groupName, name -> {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createTitledBorder(name));
        myPanel.add(panel);
        return panel;
      });
      myOptions.add(new Option(settingsClass, fieldName, title, group));
    }

    public void renameStandardOption(String fieldName, String newTitle) {
      for (Option option : myOptions) {
        if (option.mySettingsClass == null && option.myField.equals(fieldName)) option.setTitle(newTitle);
      }
    }
  }
}
