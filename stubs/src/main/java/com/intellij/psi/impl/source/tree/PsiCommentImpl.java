// Stand-in for the host platform's comment node of a hand-built tree.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.tree.IElementType;

public class PsiCommentImpl extends PsiElementBase implements PsiComment {
  public PsiCommentImpl(IElementType type, String text) {
    super(type, text);
  }

  public IElementType getTokenType() {
    return getElementType();
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    visitor.visitComment(this);
  }
}
