// Stand-in for the host platform's AbstractWizardStepEx: one page of a wizard (AbstractWizardEx).
package com.intellij.ide.wizard;

import javax.swing.Icon;
import javax.swing.JComponent;

public abstract class AbstractWizardStepEx {
  public enum CommitType {Prev, Next, Finish}

  private final String myTitle;

  public AbstractWizardStepEx(String title) {
    myTitle = title;
  }

  public String getTitle() {
    return myTitle;
  }

  public abstract JComponent getComponent();

  public void _init() {
  }

  public Icon getIcon() {
    return null;
  }

  public abstract void commit(CommitType commitType) throws CommitStepException;
}
