package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.stubs.JSStubElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

/**
 * A TypeScript element type. Its stubs store and index themselves and make their own elements; a kind that keeps
 * no stub of its own (its declarations live in the tree only) refuses to make one.
 */
public class JSStubElementType<S extends JSStubElement<P>, P extends PsiElement> extends IStubElementType<S, P> {
  public JSStubElementType(String debugName) {
    super(debugName, JavaScriptSupportLoader.TYPESCRIPT);
  }

  public S createStub(P psi, StubElement parentStub) {
    throw new UnsupportedOperationException(this + " keeps no stub");
  }

  public S deserialize(StubInputStream dataStream, StubElement parentStub) throws IOException {
    throw new UnsupportedOperationException(this + " keeps no stub");
  }

  public P createPsi(S stub) {
    return stub.createPsi();
  }

  public void serialize(S stub, StubOutputStream dataStream) throws IOException {
    stub.serialize(dataStream);
  }

  public void indexStub(S stub, IndexSink sink) {
    stub.index(sink);
  }
}
