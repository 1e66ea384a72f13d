/*
 * Function-signature node that inherits all of JSFunctionImpl and overrides only visitor dispatch:
 * JSElementVisitors receive visitTypeScriptFunctionSignature, and other visitors receive
 * visitElement.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionSignature;
import com.intellij.lang.javascript.psi.impl.JSFunctionImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

public class TypeScriptFunctionSignatureImpl extends JSFunctionImpl implements TypeScriptFunctionSignature {
  public TypeScriptFunctionSignatureImpl(PsiElement... children) {
    super(children);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitTypeScriptFunctionSignature(this);
    else visitor.visitElement(this);
  }
}
