/*
 * Common supertype for the members of an object type, with no members.
 */
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;

public interface TypeScriptTypeMember extends JSElement {
}
