/*
 * Parameter type information: the type plus optional, rest and explicit flags.
 */
package com.intellij.lang.javascript.psi;

public interface JSParameterTypeDecorator {
  JSType getType();

  boolean isOptional();

  boolean isRest();

  boolean isExplicitlyDeclared();
}
