/*
 * Answers modifier and access questions by looking for keyword tokens among the list's own
 * children.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.psi.PsiElement;

public class JSAttributeListImpl extends JSElementImpl implements JSAttributeList {
  public JSAttributeListImpl(PsiElement... children) {
    super(JSElementTypes.ATTRIBUTE_LIST, children);
  }

  public boolean hasModifier(ModifierType modifier) {
    // STATIC and FINAL map to their own keywords, and every other value, which leaves only
    // DECLARE, maps to the declare keyword.
    return findChildByType(modifier == ModifierType.STATIC ? JSTokenTypes.STATIC_KEYWORD :
                           modifier == ModifierType.FINAL ? JSTokenTypes.FINAL_KEYWORD : JSTokenTypes.DECLARE_KEYWORD) != null;
  }

  public AccessType getAccessType() {
    // Anything without a private keyword counts as public, including an empty list.
    return findChildByType(JSTokenTypes.PRIVATE_KEYWORD) != null ? AccessType.PRIVATE : AccessType.PUBLIC;
  }
}
