/*
 * Named stub for a single TypeScript type parameter, built either from a parsed PSI element or
 * from a stub input stream. Both constructors hand all the work to JSNamedObjectStubBase.
 * createPsi rebuilds a TypeScriptTypeParameterImpl from the stub, and indexing adds no entries.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptTypeParameterImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeParameterStub;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

public class TypeScriptTypeParameterStubImpl extends JSNamedObjectStubBase<TypeScriptTypeParameter> implements TypeScriptTypeParameterStub {
  public TypeScriptTypeParameterStubImpl(TypeScriptTypeParameter psi, StubElement parent, JSStubElementType elementType) {
    super(psi, parent, elementType);
  }

  public TypeScriptTypeParameterStubImpl(StubInputStream dataStream, StubElement parentStub, JSStubElementType elementType) throws IOException {
    super(dataStream, parentStub, elementType);
  }

  /**
   * Type parameters carry no flag bits, so the flags value the base class asks for is always zero.
   */
  @Override
  protected int buildFlags(TypeScriptTypeParameter psi) {
    return 0;
  }

  @Override
  public TypeScriptTypeParameter createPsi() {
    // The PSI is always built with TYPE_PARAMETER, whatever element type the stub holds.
    return new TypeScriptTypeParameterImpl(this, TypeScriptElementTypes.TYPE_PARAMETER);
  }

  /**
   * Type parameters are not added to any stub index.
   */
  public void index(IndexSink sink) {
  }
}
