/*
 * Looks up a message by key in messages.WDBundle and fills its {0}-style placeholders through
 * MessageFormat. A missing key throws MissingResourceException.
 */
package com.jetbrains.plugins.webDeployment;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;

public class WDBundle {
  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("messages.WDBundle");

  private WDBundle() {
  }

  public static String message(@NotNull String key, Object... params) {
    return MessageFormat.format(BUNDLE.getString(key), params);
  }
}
