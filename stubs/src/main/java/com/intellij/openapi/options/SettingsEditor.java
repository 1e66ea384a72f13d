// Stand-in for the host platform's SettingsEditor: the component that edits a settings object, reset from and applied to it.
package com.intellij.openapi.options;

import javax.swing.JComponent;

public abstract class SettingsEditor<Settings> {
  private JComponent myComponent;

  protected abstract void resetEditorFrom(Settings s);

  protected abstract void applyEditorTo(Settings s) throws ConfigurationException;

  protected abstract JComponent createEditor();

  public JComponent getComponent() {
    if (myComponent == null) myComponent = createEditor();
    return myComponent;
  }

  public void resetFrom(Settings s) {
    resetEditorFrom(s);
  }

  public void applyTo(Settings s) throws ConfigurationException {
    applyEditorTo(s);
  }
}
