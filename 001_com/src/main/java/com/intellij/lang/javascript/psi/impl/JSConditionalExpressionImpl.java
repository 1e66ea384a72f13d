package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSConditionalExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.psi.PsiElement;

public class JSConditionalExpressionImpl extends JSElementImpl implements JSConditionalExpression {
  public JSConditionalExpressionImpl(PsiElement... children) {
    super(JSElementTypes.CONDITIONAL_EXPRESSION, children);
  }

  public JSExpression getThen() {
    return getElse() != null ? findChildrenByClass(JSExpression.class)[1] : null;
  }

  public JSExpression getElse() {
    JSExpression[] operands = findChildrenByClass(JSExpression.class);
    return operands.length > 2 ? operands[2] : null;
  }
}
