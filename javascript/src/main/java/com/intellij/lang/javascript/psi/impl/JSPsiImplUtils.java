/*
 * Finds the code element just before a given element among its siblings.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;

public class JSPsiImplUtils {
  public static PsiElement findPrevCodeElement(PsiElement element) {
    PsiElement prev = element.getPrevSibling();
    while (prev instanceof PsiComment || prev != null && prev.getText().trim().isEmpty()) prev = prev.getPrevSibling();
    return prev;
  }
}
