/*
 * Stub type for TypeScriptObjectType, adding nothing beyond the generic stub contract.
 */
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;

public interface TypeScriptObjectTypeStub extends JSStubElement<TypeScriptObjectType> {
}
