/*
 * Object literal expression that can look up one of its properties by name.
 */
package com.intellij.lang.javascript.psi;

public interface JSObjectLiteralExpression extends JSExpression {
  JSProperty findProperty(String name);
}
