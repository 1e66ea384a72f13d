/*
 * Stub element type for TypeScript parameters, named "TYPESCRIPT_PARAMETER" and built on the
 * JavaScript parameter stub and element types.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.stubs.JSParameterStub;

public class TypeScriptParameterElementType extends JSStubElementType<JSParameterStub, JSParameter> {
  public TypeScriptParameterElementType() {
    super("TYPESCRIPT_PARAMETER");
  }
}
