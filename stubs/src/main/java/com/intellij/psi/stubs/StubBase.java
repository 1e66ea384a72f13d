// Stand-in for the host platform's StubBase: a stub that joins its parent's children when made.
package com.intellij.psi.stubs;

import java.util.ArrayList;
import java.util.List;

public abstract class StubBase<T> implements StubElement<T> {
  private final List<StubElement> myChildren = new ArrayList<>();

  @SuppressWarnings("unchecked")
  protected StubBase(StubElement parent, IStubElementType type) {
    if (parent != null) parent.getChildrenStubs().add(this);
  }

  public List<StubElement> getChildrenStubs() {
    return myChildren;
  }
}
