// Stand-in for the host platform's PsiRecursiveElementWalkingVisitor: visitElement goes on into the children.
package com.intellij.psi;

public class PsiRecursiveElementWalkingVisitor extends PsiElementVisitor {
  @Override
  public void visitElement(PsiElement element) {
    for (PsiElement child : element.getChildren()) child.accept(this);
  }
}
