/*
 * Stub for a variable that exposes its name, type text and const flag.
 */
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSVariable;

public interface JSVariableStub extends JSStubElement<JSVariable> {
  String getName();

  String getTypeString();

  boolean isConst();
}
