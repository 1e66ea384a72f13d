// Stand-in for the host platform's ExecutionException: a checked failure to run something, keeping the cause's message.
package com.intellij.execution;

public class ExecutionException extends Exception {
  public ExecutionException(String message) {
    super(message);
  }

  public ExecutionException(String message, Throwable cause) {
    super(message, cause);
  }
}
