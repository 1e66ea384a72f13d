/*
 * A conditional "c ? a : b" whose three expression children are, in order, the condition, the then
 * branch and the else branch.
 */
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
    return operand(1);
  }

  public JSExpression getElse() {
    return operand(2);
  }

  private JSExpression operand(int index) {
    JSExpression[] operands = findChildrenByClass(JSExpression.class);
    // Both branches are null unless all three operands are present; for "c ? a : b", index 1 gives
    // a and index 2 gives b.
    return operands.length > 2 ? operands[index] : null;
  }
}
