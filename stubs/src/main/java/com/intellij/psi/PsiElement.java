// Stand-in for the host platform's PsiElement: a part of a file's tree.
package com.intellij.psi;

public interface PsiElement {
  PsiFile getContainingFile();

  boolean isValid();
}
