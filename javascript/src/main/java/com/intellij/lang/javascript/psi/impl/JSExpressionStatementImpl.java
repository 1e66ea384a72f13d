/*
 * A statement made of a single expression; it adds nothing beyond its element type and children.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.psi.PsiElement;

public class JSExpressionStatementImpl extends JSElementImpl implements JSExpressionStatement {
  public JSExpressionStatementImpl(PsiElement... children) {
    super(JSElementTypes.EXPRESSION_STATEMENT, children);
  }
}
