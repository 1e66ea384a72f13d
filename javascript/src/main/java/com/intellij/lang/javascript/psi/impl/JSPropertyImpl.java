/*
 * A property of an object literal, named by its identifier token; a property without one has a
 * null name.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.psi.PsiElement;

public class JSPropertyImpl extends JSElementImpl implements JSProperty {
  public JSPropertyImpl(PsiElement... children) {
    super(JSElementTypes.PROPERTY, children);
  }

  public String getName() {
    return getIdentifierText();
  }
}
