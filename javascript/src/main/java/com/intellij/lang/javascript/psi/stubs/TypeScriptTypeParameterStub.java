/*
 * Stub for TypeScriptTypeParameter that also exposes the parameter's name.
 */
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;

public interface TypeScriptTypeParameterStub extends JSStubElement<TypeScriptTypeParameter> {
  String getName();
}
