package com.intellij.lang.javascript.dialects;

import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.psi.PsiElement;

public class JSDialectSpecificHandlersFactory {
  /**
   * The type that the place of the expression asks for: the declared type of the variable it initializes or of the
   * target it is assigned to.
   */
  public static JSType findExpectedType(JSExpression expression) {
    PsiElement parent = expression.getParent();
    while (parent instanceof JSParenthesizedExpression) parent = parent.getParent();
    if (parent instanceof JSVariable) return ((JSVariable)parent).getType();
    if (parent instanceof JSAssignmentExpression && ((JSAssignmentExpression)parent).getLOperand() != expression) {
      return JSResolveUtil.getExpressionJSType(((JSAssignmentExpression)parent).getLOperand());
    }
    return null;
  }
}
