// Stand-in for the host platform's IndentOptionsEditor: number fields for a language's indent options.
package com.intellij.application.options;

import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;

public class IndentOptionsEditor {
  private final Map<String, JSpinner> myFields = new LinkedHashMap<>();
  private final JPanel myPanel = new JPanel(new GridLayout(0, 2, 4, 4));

  /**
   * Only the Tab size and Indent fields are built here, unlike the platform's editor, which also
   * offers a use-tab-character option.
   */
  public IndentOptionsEditor() {
    addField("Tab size:", "TAB_SIZE");
    addField("Indent:", "INDENT_SIZE");
  }

  protected void addField(String title, String fieldName) {
    JSpinner spinner = new JSpinner();
    spinner.setName(fieldName);
    myFields.put(fieldName, spinner);
    myPanel.add(new JLabel(title));
    myPanel.add(spinner);
  }

  public JComponent createPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(myPanel, BorderLayout.NORTH);
    return panel;
  }

  public void reset(CommonCodeStyleSettings.IndentOptions options) {
    myFields.forEach((field, spinner) -> spinner.setValue(get(options, field)));
  }

  public void apply(CommonCodeStyleSettings.IndentOptions options) {
    myFields.forEach((field, spinner) -> set(options, field, spinner.getValue()));
  }

  public boolean isModified(CommonCodeStyleSettings.IndentOptions options) {
    for (Map.Entry<String, JSpinner> entry : myFields.entrySet()) {
      if (!entry.getValue().getValue().equals(get(options, entry.getKey()))) return true;
    }
    return false;
  }

  static Object get(Object owner, String field) {
    try {
      return owner.getClass().getField(field).get(owner);
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException(field, e);
    }
  }

  static void set(Object owner, String field, Object value) {
    try {
      owner.getClass().getField(field).set(owner, value);
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException(field, e);
    }
  }
}
