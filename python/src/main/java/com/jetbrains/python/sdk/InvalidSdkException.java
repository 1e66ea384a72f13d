/*
 * Checked exception for an unusable Python SDK, thrown when listBinaries' helper run fails.
 */
package com.jetbrains.python.sdk;

public class InvalidSdkException extends Exception {
  public InvalidSdkException(String message) {
    super(message);
  }

  public InvalidSdkException(String message, Throwable cause) {
    super(message, cause);
  }
}
