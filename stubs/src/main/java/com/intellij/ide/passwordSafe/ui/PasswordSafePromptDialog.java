// Stand-in for the host platform's PasswordSafePromptDialog: asks for a password (nothing is stored here).
package com.intellij.ide.passwordSafe.ui;

import com.intellij.openapi.ui.Messages;

public class PasswordSafePromptDialog {
  public static String askPassword(String title, String message, Class<?> requestor, String key, boolean resetPassword) {
    return Messages.showPasswordDialog(message, title);
  }
}
