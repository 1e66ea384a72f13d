/*
 * Variable stub that adds the type text to the base name and flags, using bit 1 of the flags to
 * mark const. Fields are written as name, flags, type text and read back in the same order.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

public abstract class JSVariableStubBaseImpl<T extends JSVariable> extends JSNamedObjectStubBase<T> {
  private static final int CONST = 1;
  private final String myTypeString;

  protected JSVariableStubBaseImpl(T psi, StubElement parent, JSStubElementType elementType) {
    super(psi, parent, elementType);
    JSType type = psi.getType();
    // Stored in the SERIALIZED text format, or null when the variable has no type.
    myTypeString = type != null ? type.getTypeText(JSType.TypeTextFormat.SERIALIZED) : null;
  }

  protected JSVariableStubBaseImpl(StubInputStream dataStream, StubElement parent, JSStubElementType elementType) throws IOException {
    super(dataStream, parent, elementType);
    // Read after the base's name and flags, matching the order used by serialize.
    myTypeString = dataStream.readName();
  }

  @Override
  protected int buildFlags(T psi) {
    // A const variable gives flags 1, which isConst then tests with the same mask.
    return psi.isConst() ? CONST : 0;
  }

  @Override
  public void serialize(StubOutputStream dataStream) throws IOException {
    super.serialize(dataStream);
    dataStream.writeName(myTypeString);
  }

  public String getTypeString() {
    return myTypeString;
  }

  public boolean isConst() {
    return (getFlags() & CONST) != 0;
  }
}
