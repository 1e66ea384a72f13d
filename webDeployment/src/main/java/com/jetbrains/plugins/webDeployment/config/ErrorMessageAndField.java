/*
 * Pairs a validation message with the settings field it concerns, so a form can point at the field
 * at fault.
 */
package com.jetbrains.plugins.webDeployment.config;

import org.jetbrains.annotations.NotNull;

public class ErrorMessageAndField {
  public enum Field {Host, Port, UserName, PrivateKeyFile}

  private final String myMessage;
  private final Field myField;

  public ErrorMessageAndField(@NotNull String message, @NotNull Field field) {
    myMessage = message;
    myField = field;
  }

  @NotNull
  public String getMessage() {
    return myMessage;
  }

  @NotNull
  public Field getField() {
    return myField;
  }
}
