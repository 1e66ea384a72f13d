/*
 * A list of reference expressions; getExpressions returns its reference children in order and
 * skips separators and other leaves.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.psi.PsiElement;

public class JSReferenceListImpl extends JSElementImpl implements JSReferenceList {
  public JSReferenceListImpl(PsiElement... children) {
    super(JSElementTypes.REFERENCE_LIST, children);
  }

  public JSReferenceExpression[] getExpressions() {
    return findChildrenByClass(JSReferenceExpression.class);
  }
}
