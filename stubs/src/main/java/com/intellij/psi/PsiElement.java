// Stand-in for the host platform's PsiElement: a node of a source file's tree.
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.scope.PsiScopeProcessor;

public interface PsiElement {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];

  Project getProject();

  Language getLanguage();

  PsiFile getContainingFile();

  PsiElement getParent();

  PsiElement getContext();

  PsiElement[] getChildren();

  PsiElement getFirstChild();

  PsiElement getLastChild();

  PsiElement getNextSibling();

  PsiElement getPrevSibling();

  String getText();

  boolean textContains(char c);

  ASTNode getNode();

  boolean isValid();

  PsiReference[] getReferences();

  boolean processDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place);

  void accept(PsiElementVisitor visitor);

  void acceptChildren(PsiElementVisitor visitor);

  default int getTextOffset() {
    return getNode().getStartOffset();
  }

  /**
   * Fixed true here, while the platform reports false for elements not backed by a file, such as
   * copies.
   */
  default boolean isPhysical() {
    return true;
  }
}
