/*
 * Type-argument list node returning its TypeScriptType children as an array, in the order of the
 * children.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeArgumentList;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.PsiElement;

public class TypeScriptTypeArgumentListImpl extends JSElementImpl implements TypeScriptTypeArgumentList {
  public TypeScriptTypeArgumentListImpl(PsiElement... children) {
    super(TypeScriptElementTypes.TYPE_ARGUMENT_LIST, children);
  }

  public TypeScriptType[] getTypeArguments() {
    return findChildrenByClass(TypeScriptType.class);
  }
}
