/*
 * Argument list of a call, giving its argument expressions as an array.
 */
package com.intellij.lang.javascript.psi;

public interface JSArgumentList extends JSElement {
  JSExpression[] getArguments();
}
