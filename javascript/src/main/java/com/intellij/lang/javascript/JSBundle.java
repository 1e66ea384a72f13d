/*
 * Fetches a message by key from a bundle loaded once at class initialization, filling
 * MessageFormat placeholders such as {0} from params.
 */
package com.intellij.lang.javascript;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class JSBundle {
  private static final ResourceBundle ourBundle = ResourceBundle.getBundle("com.intellij.lang.javascript.JavaScriptBundle");

  public static String message(String key, Object... params) {
    return MessageFormat.format(ourBundle.getString(key), params);
  }
}
