/*
 * Call expression exposing the called expression, its argument list and arguments.
 */
package com.intellij.lang.javascript.psi;

public interface JSCallExpression extends JSExpression {
  JSExpression getMethodExpression();

  JSArgumentList getArgumentList();

  JSExpression[] getArguments();
}
