// Stand-in for the host platform's ConfigurationException: settings typed in a form can't be applied.
package com.intellij.openapi.options;

public class ConfigurationException extends Exception {
  public ConfigurationException(String message) {
    super(message);
  }
}
