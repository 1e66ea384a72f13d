/*
 * Stub type for JSParameter, adding nothing beyond the generic stub contract.
 */
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSParameter;

public interface JSParameterStub extends JSStubElement<JSParameter> {
}
