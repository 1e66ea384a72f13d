// Stand-in for the host platform's StubElement: the stored, tree-free form of a declaration.
package com.intellij.psi.stubs;

import java.util.List;

public interface StubElement<T> {
  List<StubElement> getChildrenStubs();
}
