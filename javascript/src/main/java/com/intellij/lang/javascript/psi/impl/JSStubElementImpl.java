/*
 * An element backed either by a stub or by children, never both. The stub constructor gives no
 * children and the tree constructor leaves the stub null, which subclasses test to choose a
 * source.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;

public class JSStubElementImpl<S extends StubElement> extends JSElementImpl {
  private final S myStub;

  public JSStubElementImpl(S stub, IElementType type) {
    super(type);
    myStub = stub;
  }

  public JSStubElementImpl(IElementType type, PsiElement... children) {
    super(type, children);
    myStub = null;
  }

  public S getStub() {
    return myStub;
  }
}
