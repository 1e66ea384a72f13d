/*
 * Stub element type for TypeScript variables, named "TYPESCRIPT_VARIABLE", using the shared
 * JSVariable stub and element types. Creating a stub from a variable and reading one from a stub
 * input stream both produce a TypeScriptVariableStubImpl under the given parent, and reading may
 * throw IOException.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.stubs.JSVariableStub;
import com.intellij.lang.javascript.psi.stubs.impl.TypeScriptVariableStubImpl;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

public class TypeScriptVariableElementType extends JSStubElementType<JSVariableStub, JSVariable> {
  public TypeScriptVariableElementType() {
    super("TYPESCRIPT_VARIABLE");
  }

  @Override
  public JSVariableStub createStub(JSVariable psi, StubElement parentStub) {
    return new TypeScriptVariableStubImpl(psi, parentStub, this);
  }

  @Override
  public JSVariableStub deserialize(StubInputStream dataStream, StubElement parentStub) throws IOException {
    return new TypeScriptVariableStubImpl(dataStream, parentStub, this);
  }
}
