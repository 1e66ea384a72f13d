// Stand-in for the host platform's PsiElementVisitor.
package com.intellij.psi;

public class PsiElementVisitor {
  public void visitElement(PsiElement element) {
  }

  public void visitFile(PsiFile file) {
    visitElement(file);
  }

  public void visitComment(PsiComment comment) {
    visitElement(comment);
  }
}
