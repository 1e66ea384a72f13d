/*
 * Stub type for TypeScriptImplicitModule, adding nothing beyond the generic stub contract.
 */
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptImplicitModule;

public interface TypeScriptImplicitModuleStub extends JSStubElement<TypeScriptImplicitModule> {
}
