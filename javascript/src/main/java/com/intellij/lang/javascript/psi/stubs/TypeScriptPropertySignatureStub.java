/*
 * Stub type for TypeScriptPropertySignature, adding nothing beyond the generic stub contract.
 */
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;

public interface TypeScriptPropertySignatureStub extends JSStubElement<TypeScriptPropertySignature> {
}
