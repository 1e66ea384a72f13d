/*
 * A binary expression whose children are the left operand, the operator token and the right
 * operand.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public class JSBinaryExpressionImpl extends JSElementImpl implements JSBinaryExpression {
  public JSBinaryExpressionImpl(PsiElement... children) {
    super(JSElementTypes.BINARY_EXPRESSION, children);
  }

  public IElementType getOperationSign() {
    for (PsiElement child : getChildren()) {
      // The operator is the first child that is not an expression; for "a + b" that is the plus
      // token. If every child is an expression, the result is null.
      if (!(child instanceof JSExpression)) return child.getNode().getElementType();
    }
    return null;
  }

  public JSExpression getLOperand() {
    return findChildByClass(JSExpression.class);
  }

  public JSExpression getROperand() {
    JSExpression[] operands = findChildrenByClass(JSExpression.class);
    // For "a + b" the operands are [a, b] and b is returned; with only one operand the right side
    // is null.
    return operands.length > 1 ? operands[1] : null;
  }
}
