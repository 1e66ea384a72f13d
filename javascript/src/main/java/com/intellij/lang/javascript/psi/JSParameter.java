/*
 * Parameter as a variable, adding optional, rest, initializer and type-decorator queries.
 */
package com.intellij.lang.javascript.psi;

public interface JSParameter extends JSVariable {
  boolean isOptional();

  boolean isRest();

  boolean hasInitializer();

  JSParameterTypeDecorator getTypeDecorator();
}
