/*
 * Formats messages from the messages.JSDebuggerBundle resource bundle, which is loaded once.
 * MessageFormat fills the {0}-style placeholders, and a missing key throws
 * MissingResourceException.
 */
package com.intellij.javascript.debugger;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;

public class JSDebuggerBundle {
  private static final ResourceBundle ourBundle = ResourceBundle.getBundle("messages.JSDebuggerBundle");

  public static String message(@NotNull String key, Object... params) {
    return MessageFormat.format(ourBundle.getString(key), params);
  }
}
