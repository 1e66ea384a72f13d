/*
 * Stub type for TypeScriptImportStatement, adding nothing beyond the generic stub contract.
 */
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;

public interface TypeScriptImportStatementStub extends JSStubElement<TypeScriptImportStatement> {
}
