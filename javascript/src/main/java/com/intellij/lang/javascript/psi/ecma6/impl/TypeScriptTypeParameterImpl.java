/*
 * Type-parameter node that can be backed either by a stub or by parsed children, depending on
 * which constructor built it.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeParameterStub;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public class TypeScriptTypeParameterImpl extends JSStubElementImpl<TypeScriptTypeParameterStub> implements TypeScriptTypeParameter {
  public TypeScriptTypeParameterImpl(TypeScriptTypeParameterStub stub, IElementType type) {
    super(stub, type);
  }

  public TypeScriptTypeParameterImpl(PsiElement... children) {
    super(TypeScriptElementTypes.TYPE_PARAMETER, children);
  }

  public String getName() {
    // A stub-backed instance reads its name from the stub without touching the tree; otherwise the
    // identifier text of the children is used.
    return getStub() != null ? getStub().getName() : getIdentifierText();
  }
}
