package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.tree.IElementType;

/**
 * A JS/TS element of a tree built by hand from these element classes and token leaves (there is no parser).
 */
public class JSElementImpl extends PsiElementBase implements JSElement {
  public JSElementImpl(IElementType type, PsiElement... children) {
    super(type, children);
  }

  public JSElementImpl(IElementType type, String text) {
    super(type, text);
  }

  /**
   * A token of the tree: a name, a keyword, a punctuation mark or a comment.
   */
  public static PsiElement leaf(IElementType type, String text) {
    return new PsiElementBase(type, text);
  }

  protected String getIdentifierText() {
    ASTNode identifier = findChildByType(JSTokenTypes.IDENTIFIER);
    return identifier != null ? identifier.getText() : null;
  }
}
