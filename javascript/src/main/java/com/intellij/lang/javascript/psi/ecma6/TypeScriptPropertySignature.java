/*
 * Named type member giving a property's declared TypeScript type.
 */
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSNamedElement;

public interface TypeScriptPropertySignature extends TypeScriptTypeMember, JSNamedElement {
  TypeScriptType getType();
}
