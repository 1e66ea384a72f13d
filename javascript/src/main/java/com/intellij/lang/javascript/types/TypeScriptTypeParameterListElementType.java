/*
 * Stub element type for TypeScript type parameter lists, named "TYPE_PARAMETER_LIST". Creating a
 * stub from the element and deserializing one both just attach a new
 * TypeScriptTypeParameterListStubImpl to the parent. The element and the stream are passed to
 * neither constructor.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeParameterListStub;
import com.intellij.lang.javascript.psi.stubs.impl.TypeScriptTypeParameterListStubImpl;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

public class TypeScriptTypeParameterListElementType extends JSStubElementType<TypeScriptTypeParameterListStub, TypeScriptTypeParameterList> {
  public TypeScriptTypeParameterListElementType() {
    super("TYPE_PARAMETER_LIST");
  }

  @Override
  public TypeScriptTypeParameterListStub createStub(TypeScriptTypeParameterList psi, StubElement parentStub) {
    return new TypeScriptTypeParameterListStubImpl(parentStub, this);
  }

  @Override
  public TypeScriptTypeParameterListStub deserialize(StubInputStream dataStream, StubElement parentStub) {
    return new TypeScriptTypeParameterListStubImpl(parentStub, this);
  }
}
