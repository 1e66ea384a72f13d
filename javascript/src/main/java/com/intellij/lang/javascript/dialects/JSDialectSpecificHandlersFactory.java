/*
 * Finds the type an expression is expected to have from where it sits, after skipping enclosing
 * parentheses: inside a variable it is the variable's type, and on an assignment's right side it
 * is the left side's type; anything else gives null.
 */
package com.intellij.lang.javascript.dialects;

import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.psi.PsiElement;

public class JSDialectSpecificHandlersFactory {
  public static JSType findExpectedType(JSExpression expression) {
    PsiElement parent = expression.getParent();
    while (parent instanceof JSParenthesizedExpression) parent = parent.getParent();
    if (parent instanceof JSVariable) return ((JSVariable)parent).getType();
    // In x = (y), the walk passes the parentheses up to the assignment, and since y is not the
    // left operand, the result is x's type.
    if (parent instanceof JSAssignmentExpression && ((JSAssignmentExpression)parent).getLOperand() != expression) {
      return JSResolveUtil.getExpressionJSType(((JSAssignmentExpression)parent).getLOperand());
    }
    return null;
  }
}
