/*
 * For-in loop exposing its for-each flag, declaration statement and collection expression.
 */
package com.intellij.lang.javascript.psi;

public interface JSForInStatement extends JSElement {
  boolean isForEach();

  JSVarStatement getDeclarationStatement();

  JSExpression getCollectionExpression();
}
