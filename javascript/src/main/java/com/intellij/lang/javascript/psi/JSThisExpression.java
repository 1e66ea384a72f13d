/*
 * Declares an expression node kind adding no members to JSExpression.
 */
package com.intellij.lang.javascript.psi;

public interface JSThisExpression extends JSExpression {
}
