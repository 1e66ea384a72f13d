/*
 * Stub for a TypeScript type parameter list that stores no data of its own and turns back into a
 * TypeScriptTypeParameterListImpl when its PSI is needed. Indexing and serialization do nothing,
 * so only the stub's place in the tree and its element type are kept.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptTypeParameterListImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeParameterListStub;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

public class TypeScriptTypeParameterListStubImpl extends StubBase<TypeScriptTypeParameterList> implements TypeScriptTypeParameterListStub {
  public TypeScriptTypeParameterListStubImpl(StubElement parent, JSStubElementType elementType) {
    super(parent, elementType);
  }

  @Override
  public TypeScriptTypeParameterList createPsi() {
    // The PSI always gets TYPE_PARAMETER_LIST, whatever element type was passed to the
    // constructor.
    return new TypeScriptTypeParameterListImpl(this, TypeScriptElementTypes.TYPE_PARAMETER_LIST);
  }

  /**
   * No index entries are recorded for a parameter list.
   */
  public void index(IndexSink sink) {
  }

  /**
   * Writes nothing to the stream, so there is no field to read back when the stub is restored.
   */
  public void serialize(StubOutputStream dataStream) throws IOException {
  }
}
