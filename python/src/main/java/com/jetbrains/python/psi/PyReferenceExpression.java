/*
 * Expression that names a possibly dotted name; resolve hands the whole name to the containing
 * file, so that file's classes and imports decide the target.
 */
package com.jetbrains.python.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public class PyReferenceExpression extends PyExpression {
  private final String myName;

  public PyReferenceExpression(PyFile file, String name) {
    super(file);
    myName = name;
  }

  public String getName() {
    return myName;
  }

  @Nullable
  public PsiElement resolve() {
    return getContainingFile().resolve(myName);
  }
}
