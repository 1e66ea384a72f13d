// Stand-in for the host platform's PsiElement: a part of a file's tree.
package com.intellij.psi;

import com.intellij.lang.ASTNode;

public interface PsiElement {
  PsiFile getContainingFile();

  boolean isValid();

  default PsiElement getParent() {
    return null;
  }

  default PsiElement[] getChildren() {
    return new PsiElement[0];
  }

  default PsiElement getNextSibling() {
    return null;
  }

  default ASTNode getNode() {
    return null;
  }

  default int getTextOffset() {
    return getNode() == null ? 0 : getNode().getStartOffset();
  }

  default boolean isPhysical() {
    return true;
  }

  default void accept(PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }
}
