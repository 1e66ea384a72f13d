/*
 * A call whose callee is its first expression child and whose arguments come from its
 * argument-list child.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.psi.PsiElement;

public class JSCallExpressionImpl extends JSElementImpl implements JSCallExpression {
  public JSCallExpressionImpl(PsiElement... children) {
    super(JSElementTypes.CALL_EXPRESSION, children);
  }

  public JSExpression getMethodExpression() {
    return findChildByClass(JSExpression.class);
  }

  public JSArgumentList getArgumentList() {
    return findChildByClass(JSArgumentList.class);
  }

  public JSExpression[] getArguments() {
    // With no argument list the result is an empty array rather than null, so callers can loop
    // over it directly.
    return getArgumentList() != null ? getArgumentList().getArguments() : new JSExpression[0];
  }
}
