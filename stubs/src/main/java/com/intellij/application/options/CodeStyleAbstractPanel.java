// Stand-in for the host platform's CodeStyleAbstractPanel: the component of a code-style page.
package com.intellij.application.options;

import com.intellij.psi.codeStyle.CodeStyleSettings;

import javax.swing.JComponent;

public abstract class CodeStyleAbstractPanel {
  public abstract JComponent getPanel();

  public abstract void apply(CodeStyleSettings settings);

  public abstract boolean isModified(CodeStyleSettings settings);

  public abstract void reset(CodeStyleSettings settings);
}
