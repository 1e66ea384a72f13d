package com.jetbrains.python.sdk;

/**
 * The interpreter of an SDK can't be run or answers what can't be used.
 */
public class InvalidSdkException extends Exception {
  public InvalidSdkException(String message) {
    super(message);
  }

  public InvalidSdkException(String message, Throwable cause) {
    super(message, cause);
  }
}
