/*
 * Variable that also has a qualified name, adding no members.
 */
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;

public interface TypeScriptVariable extends JSVariable, JSQualifiedNamedElement {
}
