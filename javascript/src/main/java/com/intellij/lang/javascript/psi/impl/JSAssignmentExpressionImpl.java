/*
 * An assignment handled as a binary expression: operands and operator come from
 * JSBinaryExpressionImpl, and the element type stays BINARY_EXPRESSION.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.psi.PsiElement;

public class JSAssignmentExpressionImpl extends JSBinaryExpressionImpl implements JSAssignmentExpression {
  public JSAssignmentExpressionImpl(PsiElement... children) {
    super(children);
  }
}
