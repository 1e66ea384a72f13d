/*
 * A parenthesized expression. The parentheses are leaves, so the inner expression is the first
 * expression child, or null if there is none.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.psi.PsiElement;

public class JSParenthesizedExpressionImpl extends JSElementImpl implements JSParenthesizedExpression {
  public JSParenthesizedExpressionImpl(PsiElement... children) {
    super(JSElementTypes.PARENTHESIZED_EXPRESSION, children);
  }

  public JSExpression getInnerExpression() {
    return findChildByClass(JSExpression.class);
  }
}
