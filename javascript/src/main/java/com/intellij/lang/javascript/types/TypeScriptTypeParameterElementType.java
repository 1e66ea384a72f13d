/*
 * Stub element type for TypeScript type parameters, named "TYPE_PARAMETER". A stub is made either
 * from a parsed element or by reading it back from a stub input stream. Both paths go through
 * TypeScriptTypeParameterStubImpl and attach the stub to the given parent, and reading can throw
 * IOException.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeParameterStub;
import com.intellij.lang.javascript.psi.stubs.impl.TypeScriptTypeParameterStubImpl;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

public class TypeScriptTypeParameterElementType extends JSStubElementType<TypeScriptTypeParameterStub, TypeScriptTypeParameter> {
  public TypeScriptTypeParameterElementType() {
    super("TYPE_PARAMETER");
  }

  @Override
  public TypeScriptTypeParameterStub createStub(TypeScriptTypeParameter psi, StubElement parentStub) {
    return new TypeScriptTypeParameterStubImpl(psi, parentStub, this);
  }

  @Override
  public TypeScriptTypeParameterStub deserialize(StubInputStream dataStream, StubElement parentStub) throws IOException {
    return new TypeScriptTypeParameterStubImpl(dataStream, parentStub, this);
  }
}
