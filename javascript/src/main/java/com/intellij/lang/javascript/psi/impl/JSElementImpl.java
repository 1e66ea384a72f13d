/*
 * The base of the hand-built JS elements: each is given either a list of children or a text.
 * leaf() makes token leaves, and end-of-line comments become PsiCommentImpl so that code which
 * skips comments, such as findPrevCodeElement, can recognise them. qualify and getIdentifierText
 * are shared by subclasses: names of functions, properties, variables and references are read from
 * the first identifier token, and qualified names get the enclosing module's name in front.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.impl.source.tree.PsiCommentImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

/** A JS/TS element of a tree built by hand from these element classes and token leaves (there is no parser). */
public class JSElementImpl extends PsiElementBase implements JSElement {
  public JSElementImpl(IElementType type, PsiElement... children) {
    super(type, children);
  }

  public JSElementImpl(IElementType type, String text) {
    super(type, text);
  }

  public static PsiElement leaf(IElementType type, String text) {
    return type == JSTokenTypes.END_OF_LINE_COMMENT ? new PsiCommentImpl(type, text) : new PsiElementBase(type, text);
  }

  protected String qualify(String name) {
    TypeScriptModule module = PsiTreeUtil.getParentOfType(this, TypeScriptModule.class);
    // Example: "f" inside module "M" becomes "M.f"; outside a module, or when the module has no
    // qualified name, "f" is returned unchanged.
    return module != null && module.getQualifiedName() != null ? module.getQualifiedName() + "." + name : name;
  }

  protected String getIdentifierText() {
    ASTNode identifier = findChildByType(JSTokenTypes.IDENTIFIER);
    // With no identifier child this is null, so names built on it can be null too.
    return identifier != null ? identifier.getText() : null;
  }
}
