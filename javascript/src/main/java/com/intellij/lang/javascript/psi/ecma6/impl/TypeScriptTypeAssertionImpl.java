/*
 * Type-assertion expression node whose asserted type is its first TypeScript type child, or null
 * when there is none; this class gives no accessor for the asserted expression.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAssertion;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.psi.PsiElement;

public class TypeScriptTypeAssertionImpl extends JSElementImpl implements TypeScriptTypeAssertion {
  public TypeScriptTypeAssertionImpl(PsiElement... children) {
    super(JSElementTypes.TYPE_ASSERTION, children);
  }

  public TypeScriptType getType() {
    return findChildByClass(TypeScriptType.class);
  }
}
