// Stand-in for the host platform's CodeStyleAbstractConfigurable: a settings page that edits a copy of the settings.
package com.intellij.application.options;

import com.intellij.psi.codeStyle.CodeStyleSettings;

import javax.swing.JComponent;

public abstract class CodeStyleAbstractConfigurable {
  private final CodeStyleSettings mySettings;
  private final CodeStyleSettings myCloneSettings;
  private final String myDisplayName;
  private CodeStyleAbstractPanel myPanel;

  public CodeStyleAbstractConfigurable(CodeStyleSettings settings, CodeStyleSettings cloneSettings, String displayName) {
    mySettings = settings;
    myCloneSettings = cloneSettings;
    myDisplayName = displayName;
  }

  public String getDisplayName() {
    return myDisplayName;
  }

  public CodeStyleSettings getCurrentSettings() {
    return mySettings;
  }

  protected abstract CodeStyleAbstractPanel createPanel(CodeStyleSettings settings);

  public String getHelpTopic() {
    return null;
  }

  public JComponent createComponent() {
    myPanel = createPanel(myCloneSettings);
    return myPanel.getPanel();
  }

  public boolean isModified() {
    return myPanel != null && myPanel.isModified(mySettings);
  }

  public void apply() {
    if (myPanel != null) myPanel.apply(mySettings);
  }
}
