/*
 * Conditional expression offering its then-branch and else-branch expressions.
 */
package com.intellij.lang.javascript.psi;

public interface JSConditionalExpression extends JSExpression {
  JSExpression getThen();

  JSExpression getElse();
}
