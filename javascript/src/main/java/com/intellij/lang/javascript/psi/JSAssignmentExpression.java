/*
 * Binary expression for assignments; it adds no members of its own.
 */
package com.intellij.lang.javascript.psi;

public interface JSAssignmentExpression extends JSBinaryExpression {
}
