/*
 * Named element standing for one type parameter declaration.
 */
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSNamedElement;

public interface TypeScriptTypeParameter extends JSNamedElement {
}
