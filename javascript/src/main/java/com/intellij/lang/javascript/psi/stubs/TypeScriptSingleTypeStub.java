/*
 * Stub type for TypeScriptSingleType, adding nothing beyond the generic stub contract.
 */
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;

public interface TypeScriptSingleTypeStub extends JSStubElement<TypeScriptSingleType> {
}
