/*
 * An abstract checker whose one operation is given an expression, a target JS type, a problem key
 * and a variable for a possible fix.
 */
package com.intellij.lang.javascript.validation;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;

public abstract class JSTypeChecker<T> {
  public abstract void checkExpressionIsAssignableToType(JSExpression expression, JSType type, String problemKey, JSVariable variableToFix);
}
