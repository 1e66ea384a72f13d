/*
 * New-expression, treated as a call expression with no extra members.
 */
package com.intellij.lang.javascript.psi;

public interface JSNewExpression extends JSCallExpression {
}
