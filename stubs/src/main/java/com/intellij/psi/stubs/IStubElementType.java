// Stand-in for the host platform's IStubElementType: an element type that makes, stores and restores stubs.
package com.intellij.psi.stubs;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.io.IOException;

public abstract class IStubElementType<S extends StubElement, P extends PsiElement> extends IElementType {
  public IStubElementType(String debugName, Language language) {
    super(debugName, language);
  }

  public abstract S createStub(P psi, StubElement parentStub);

  public abstract P createPsi(S stub);

  public abstract void serialize(S stub, StubOutputStream dataStream) throws IOException;

  public abstract S deserialize(StubInputStream dataStream, StubElement parentStub) throws IOException;

  public abstract void indexStub(S stub, IndexSink sink);
}
