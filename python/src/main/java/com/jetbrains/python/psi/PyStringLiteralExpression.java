/*
 * String literal expression whose value PyFile has already unescaped.
 */
package com.jetbrains.python.psi;

public class PyStringLiteralExpression extends PyExpression {
  private final String myValue;

  public PyStringLiteralExpression(PyFile file, String value) {
    super(file);
    myValue = value;
  }

  public String getStringValue() {
    return myValue;
  }
}
