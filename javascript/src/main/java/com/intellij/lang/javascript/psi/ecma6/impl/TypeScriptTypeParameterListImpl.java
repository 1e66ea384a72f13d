/*
 * Type-parameter list that works with either a stub or parsed children. Without a stub, the
 * parameters are its TypeScriptTypeParameter children. With a stub, each child stub of the
 * parameter kind is turned into its PSI element through createPsi, and other child stubs are
 * skipped.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeParameterListStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeParameterStub;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

public class TypeScriptTypeParameterListImpl extends JSStubElementImpl<TypeScriptTypeParameterListStub> implements TypeScriptTypeParameterList {
  public TypeScriptTypeParameterListImpl(TypeScriptTypeParameterListStub stub, IElementType type) {
    super(stub, type);
  }

  public TypeScriptTypeParameterListImpl(PsiElement... children) {
    super(TypeScriptElementTypes.TYPE_PARAMETER_LIST, children);
  }

  public TypeScriptTypeParameter[] getTypeParameters() {
    if (getStub() == null) return findChildrenByClass(TypeScriptTypeParameter.class);
    List<TypeScriptTypeParameter> parameters = new ArrayList<>();
    for (StubElement child : getStub().getChildrenStubs()) {
      // Only parameter stubs become results, so the array holds just the type parameters even when
      // the list stub has other children.
      if (child instanceof TypeScriptTypeParameterStub) parameters.add(((TypeScriptTypeParameterStub)child).createPsi());
    }
    return parameters.toArray(new TypeScriptTypeParameter[0]);
  }
}
