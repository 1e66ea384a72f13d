/*
 * Variable node giving its type element, resolved type, initializer and const flag.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;

public interface JSVariable extends JSNamedElement {
  PsiElement getTypeElement();

  JSType getType();

  JSExpression getInitializer();

  boolean isConst();
}
