// Stand-in for the host platform's UndoRefactoringElementAdapter: one callback for a move and a rename.
package com.intellij.refactoring.listeners;

import com.intellij.psi.PsiElement;

public abstract class UndoRefactoringElementAdapter implements RefactoringElementListener {
  public void elementMoved(PsiElement newElement) {
    refactored(newElement, null);
  }

  public void elementRenamed(PsiElement newElement) {
    refactored(newElement, null);
  }

  protected abstract void refactored(PsiElement element, String oldQualifiedName);
}
