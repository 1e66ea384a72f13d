/*
 * Base interface for JavaScript tree elements; it adds nothing to PsiElement.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;

public interface JSElement extends PsiElement {
}
