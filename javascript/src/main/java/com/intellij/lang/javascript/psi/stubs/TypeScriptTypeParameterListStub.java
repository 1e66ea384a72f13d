/*
 * Stub type for TypeScriptTypeParameterList, adding nothing beyond the generic stub contract.
 */
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;

public interface TypeScriptTypeParameterListStub extends JSStubElement<TypeScriptTypeParameterList> {
}
