/*
 * A destructuring pattern such as {a, b}; a parameter list looks inside it and counts its
 * parameter children as the function's own parameters.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSDestructuringObject;
import com.intellij.psi.PsiElement;

public class JSDestructuringObjectImpl extends JSElementImpl implements JSDestructuringObject {
  public JSDestructuringObjectImpl(PsiElement... children) {
    super(JSElementTypes.DESTRUCTURING_OBJECT, children);
  }
}
