/*
 * Stub for a TypeScript variable that reuses the shared JavaScript variable stub base for all
 * stored data and reading from a stream. It differs from that base only in the PSI it creates, a
 * TypeScriptVariableImpl.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptVariableImpl;
import com.intellij.lang.javascript.psi.stubs.JSVariableStub;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

public class TypeScriptVariableStubImpl extends JSVariableStubBaseImpl<JSVariable> implements JSVariableStub {
  /**
   * Builds the stub from a parsed variable element; the base class takes what it stores from that
   * element.
   */
  public TypeScriptVariableStubImpl(final JSVariable element, final StubElement parent, final JSStubElementType elementType) {
    super(element, parent, elementType);
  }

  /**
   * Restores the stub from serialized data through the base class, which may throw IOException
   * while reading.
   */
  public TypeScriptVariableStubImpl(final StubInputStream dataStream, final StubElement parentStub, final JSStubElementType elementType)
    throws IOException {
    super(dataStream, parentStub, elementType);
  }

  @Override
  public JSVariable createPsi() {
    // Always creates the PSI with TYPESCRIPT_VARIABLE as its element type.
    return new TypeScriptVariableImpl(this, TypeScriptElementTypes.TYPESCRIPT_VARIABLE);
  }
}
