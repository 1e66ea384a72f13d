/*
 * A for-in loop, with an optional declaring var statement and a collection expression.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.psi.PsiElement;

public class JSForInStatementImpl extends JSElementImpl implements JSForInStatement {
  public JSForInStatementImpl(PsiElement... children) {
    super(JSElementTypes.FOR_IN_STATEMENT, children);
  }

  public boolean isForEach() {
    // Only the presence of the each keyword tells a for-each loop from a plain for-in loop.
    return findChildByType(JSTokenTypes.EACH_KEYWORD) != null;
  }

  public JSVarStatement getDeclarationStatement() {
    return findChildByClass(JSVarStatement.class);
  }

  public JSExpression getCollectionExpression() {
    // The collection is taken as the first expression child.
    return findChildByClass(JSExpression.class);
  }
}
