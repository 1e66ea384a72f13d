/*
 * Base stub that stores a name and an int of flags, taken either from a PSI element or from a
 * stream. serialize writes the name and then the flags, and the stream constructor reads them back
 * in that order, so the two must stay in step.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

public abstract class JSNamedObjectStubBase<T extends PsiElement> extends StubBase<T> {
  private final String myName;
  private final int myFlags;

  protected JSNamedObjectStubBase(T psi, StubElement parent, JSStubElementType elementType) {
    super(parent, elementType);
    // psi must be a PsiNamedElement, or this cast throws.
    myName = ((PsiNamedElement)psi).getName();
    // buildFlags runs inside this constructor, before subclass fields are set, so an override may
    // use only its psi argument.
    myFlags = buildFlags(psi);
  }

  protected JSNamedObjectStubBase(StubInputStream dataStream, StubElement parent, JSStubElementType elementType) throws IOException {
    super(parent, elementType);
    myName = dataStream.readName();
    myFlags = dataStream.readInt();
  }

  protected int buildFlags(T psi) {
    return 0;
  }

  public abstract T createPsi();

  public void serialize(StubOutputStream dataStream) throws IOException {
    dataStream.writeName(myName);
    dataStream.writeInt(myFlags);
  }

  /**
   * Adds no index entries by default.
   */
  public void index(IndexSink sink) {
  }

  public String getName() {
    return myName;
  }

  public int getFlags() {
    return myFlags;
  }
}
