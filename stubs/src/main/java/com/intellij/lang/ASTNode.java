// Stand-in for the host platform's ASTNode: the tree side of a PSI element (the stand-in's elements are their own nodes).
package com.intellij.lang;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public interface ASTNode {
  IElementType getElementType();

  String getText();

  PsiElement getPsi();

  int getStartOffset();

  ASTNode findChildByType(IElementType type);

  void replaceChild(ASTNode oldChild, ASTNode newChild);
}
