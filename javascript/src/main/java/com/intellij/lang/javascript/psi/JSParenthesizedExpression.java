/*
 * Parenthesized expression exposing the expression inside the parentheses.
 */
package com.intellij.lang.javascript.psi;

public interface JSParenthesizedExpression extends JSExpression {
  JSExpression getInnerExpression();
}
