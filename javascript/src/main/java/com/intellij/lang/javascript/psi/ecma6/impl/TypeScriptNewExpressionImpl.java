/*
 * New-expression node that inherits call-expression behaviour from JSCallExpressionImpl and adds
 * access to an optional type argument list: its first child of that class, or null.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptNewExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeArgumentList;
import com.intellij.lang.javascript.psi.impl.JSCallExpressionImpl;
import com.intellij.psi.PsiElement;

public class TypeScriptNewExpressionImpl extends JSCallExpressionImpl implements TypeScriptNewExpression {
  public TypeScriptNewExpressionImpl(PsiElement... children) {
    super(children);
  }

  public TypeScriptTypeArgumentList getTypeArguments() {
    return findChildByClass(TypeScriptTypeArgumentList.class);
  }
}
