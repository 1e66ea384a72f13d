package com.intellij.lang.javascript.validation;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;

/**
 * Reports an expression whose type the given type does not accept, under the problem key, offering to change the
 * variable's type when one is given.
 */
public abstract class JSTypeChecker<T> {
  public abstract void checkExpressionIsAssignableToType(JSExpression expression, JSType type, String problemKey, JSVariable variableToFix);
}
