/*
 * An expression that defines a name. When a reference inside it resolves to nothing else, the
 * resolver returns this element.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.psi.PsiElement;

public class JSDefinitionExpressionImpl extends JSElementImpl implements JSDefinitionExpression {
  public JSDefinitionExpressionImpl(PsiElement... children) {
    super(JSElementTypes.DEFINITION_EXPRESSION, children);
  }
}
