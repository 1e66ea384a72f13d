/*
 * Element that is both a named PSI element and a JS element.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiNamedElement;

public interface JSNamedElement extends PsiNamedElement, JSElement {
}
