// Stand-in for the host platform's RuntimeConfigurationError: a problem that stops the configuration from running.
package com.intellij.execution.configurations;

public class RuntimeConfigurationError extends RuntimeConfigurationException {
  public RuntimeConfigurationError(String message) {
    super(message);
  }
}
