/*
 * Property-signature member whose name is its identifier text and whose declared type is its first
 * TypeScript type child, or null when there is no such child. JSElementVisitors receive
 * visitTypeScriptPropertySignature; other visitors get visitElement.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

public class TypeScriptPropertySignatureImpl extends JSElementImpl implements TypeScriptPropertySignature {
  public TypeScriptPropertySignatureImpl(PsiElement... children) {
    super(TypeScriptElementTypes.PROPERTY_SIGNATURE, children);
  }

  public String getName() {
    return getIdentifierText();
  }

  public TypeScriptType getType() {
    return findChildByClass(TypeScriptType.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitTypeScriptPropertySignature(this);
    else visitor.visitElement(this);
  }
}
