/*
 * Holds the stub index key that maps names to qualified named JavaScript elements.
 */
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.psi.stubs.StubIndexKey;

public class JSNameIndex {
  public static final StubIndexKey<String, JSQualifiedNamedElement> KEY = StubIndexKey.createIndexKey("js.JSNameIndex");
}
