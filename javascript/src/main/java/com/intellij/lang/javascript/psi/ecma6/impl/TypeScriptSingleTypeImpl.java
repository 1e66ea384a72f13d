package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.PsiElement;

/** A type written by name, as "string", "string[]" or "Array<number>" (a leaf, or a reference expression). */
public class TypeScriptSingleTypeImpl extends JSElementImpl implements TypeScriptSingleType {
  public TypeScriptSingleTypeImpl(String text) {
    super(TypeScriptElementTypes.SINGLE_TYPE, text);
  }

  public TypeScriptSingleTypeImpl(PsiElement... children) {
    super(TypeScriptElementTypes.SINGLE_TYPE, children);
  }
}
