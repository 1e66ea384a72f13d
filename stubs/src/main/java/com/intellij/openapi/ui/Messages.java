// Stand-in for the host platform's Messages: modal yes/no questions (a TestDialog answers them in tests).
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.UIManager;

public class Messages {
  public static final int OK = 0;
  public static final int YES = 0;
  public static final int NO = 1;
  private static TestDialog ourTestDialog;
  private static TestInputDialog ourTestInputDialog;

  public static TestDialog setTestDialog(TestDialog dialog) {
    TestDialog old = ourTestDialog;
    ourTestDialog = dialog;
    return old;
  }

  public static TestInputDialog setTestInputDialog(TestInputDialog dialog) {
    TestInputDialog old = ourTestInputDialog;
    ourTestInputDialog = dialog;
    return old;
  }

  public static void showInfoMessage(Component parent, String message, String title) {
    if (ourTestDialog != null) ourTestDialog.show(message);
    else JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
  }

  public static void showErrorDialog(Component parent, String message, String title) {
    if (ourTestDialog != null) ourTestDialog.show(message);
    else JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
  }

  public static String showPasswordDialog(String message, String title) {
    if (ourTestInputDialog != null) return ourTestInputDialog.show(message);
    JPasswordField field = new JPasswordField(20);
    int result = JOptionPane.showConfirmDialog(null, new Object[]{message, field}, title, JOptionPane.OK_CANCEL_OPTION,
                                               JOptionPane.QUESTION_MESSAGE);
    return result == JOptionPane.OK_OPTION ? new String(field.getPassword()) : null;
  }

  public static Icon getQuestionIcon() {
    return UIManager.getIcon("OptionPane.questionIcon");
  }

  public static int showYesNoDialog(Project project, String message, String title, Icon icon) {
    if (ourTestDialog != null) return ourTestDialog.show(message);
    // The project is ignored, so the question has no parent window, while the platform parents it
    // to the project's window.
    int result = JOptionPane.showConfirmDialog(null, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, icon);
    return result == JOptionPane.YES_OPTION ? YES : NO;
  }
}
