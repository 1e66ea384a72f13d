// Stand-in for the host platform's InvalidDataException: data read from XML is not valid.
package com.intellij.openapi.util;

public class InvalidDataException extends RuntimeException {
  public InvalidDataException(String message) {
    super(message);
  }
}
