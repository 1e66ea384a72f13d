// Stand-in for the host platform's Messages: modal yes/no questions (a TestDialog answers them in tests).
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class Messages {
  public static final int OK = 0;
  public static final int YES = 0;
  public static final int NO = 1;
  private static TestDialog ourTestDialog;

  public static TestDialog setTestDialog(TestDialog dialog) {
    TestDialog old = ourTestDialog;
    ourTestDialog = dialog;
    return old;
  }

  public static Icon getQuestionIcon() {
    return UIManager.getIcon("OptionPane.questionIcon");
  }

  public static int showYesNoDialog(Project project, String message, String title, Icon icon) {
    if (ourTestDialog != null) return ourTestDialog.show(message);
    int result = JOptionPane.showConfirmDialog(null, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, icon);
    return result == JOptionPane.YES_OPTION ? YES : NO;
  }
}
