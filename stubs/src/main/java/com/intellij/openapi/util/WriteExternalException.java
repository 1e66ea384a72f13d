// Stand-in for the host platform's WriteExternalException: settings can't be written to XML.
package com.intellij.openapi.util;

public class WriteExternalException extends RuntimeException {
  public WriteExternalException(String message) {
    super(message);
  }
}
