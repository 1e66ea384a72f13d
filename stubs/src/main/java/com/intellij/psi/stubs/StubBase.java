// Stand-in for the host platform's StubBase: a stub that joins its parent's children when made.
package com.intellij.psi.stubs;

import java.util.ArrayList;
import java.util.List;

public abstract class StubBase<T> implements StubElement<T> {
  private final StubElement myParent;
  private final IStubElementType myType;
  private final List<StubElement> myChildren = new ArrayList<>();

  @SuppressWarnings("unchecked")
  protected StubBase(StubElement parent, IStubElementType type) {
    myParent = parent;
    myType = type;
    if (parent != null) parent.getChildrenStubs().add(this);
  }

  public StubElement getParentStub() {
    return myParent;
  }

  public List<StubElement> getChildrenStubs() {
    return myChildren;
  }

  public IStubElementType getStubType() {
    return myType;
  }
}
