/*
 * The argument list of a call. Its arguments are its expression children in order, so separators
 * and other leaves are left out.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.psi.PsiElement;

public class JSArgumentListImpl extends JSElementImpl implements JSArgumentList {
  public JSArgumentListImpl(PsiElement... children) {
    super(JSElementTypes.ARGUMENT_LIST, children);
  }

  public JSExpression[] getArguments() {
    return findChildrenByClass(JSExpression.class);
  }
}
