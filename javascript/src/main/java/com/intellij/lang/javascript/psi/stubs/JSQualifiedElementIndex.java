/*
 * Holds the stub index key that maps Integer keys to qualified named JavaScript elements.
 */
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.psi.stubs.StubIndexKey;

public class JSQualifiedElementIndex {
  public static final StubIndexKey<Integer, JSQualifiedNamedElement> KEY = StubIndexKey.createIndexKey("js.JSQualifiedElementIndex");
}
