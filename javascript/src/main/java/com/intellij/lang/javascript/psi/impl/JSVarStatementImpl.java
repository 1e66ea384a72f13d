/*
 * A variable statement whose declared variables are its JSVariable children in order. A const
 * keyword among its children is what TypeScriptVariableImpl.isConst looks for.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.psi.PsiElement;

public class JSVarStatementImpl extends JSElementImpl implements JSVarStatement {
  public JSVarStatementImpl(PsiElement... children) {
    super(JSElementTypes.VAR_STATEMENT, children);
  }

  public JSVariable[] getVariables() {
    return findChildrenByClass(JSVariable.class);
  }
}
