/*
 * A JavaScript file, which is both a PSI file and a JS element.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiFile;

public interface JSFile extends PsiFile, JSElement {
}
