package com.jetbrains.python.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/**
 * An expression of a Python file; of the kinds that the tree tells apart, one that is none of them.
 */
public class PyExpression implements PsiElement {
  private final PyFile myFile;

  public PyExpression(PyFile file) {
    myFile = file;
  }

  public PyFile getContainingFile() {
    return myFile;
  }

  public boolean isValid() {
    return myFile.isValid();
  }
}
