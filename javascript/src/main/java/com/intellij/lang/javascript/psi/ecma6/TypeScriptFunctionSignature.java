/*
 * Type member that is also a full JSFunction, adding no members.
 */
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSFunction;

public interface TypeScriptFunctionSignature extends TypeScriptTypeMember, JSFunction {
}
