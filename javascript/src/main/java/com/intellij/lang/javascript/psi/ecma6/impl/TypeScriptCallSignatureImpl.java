/*
 * Call-signature node that reads everything from its children on demand. Its first TypeScript type
 * child becomes the return type through TypeScriptTypeParser, and a new-keyword child marks a
 * constructor signature. Its first parameter list child is returned as it is. JSElementVisitors
 * get a dedicated callback; other visitors see a plain element.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

public class TypeScriptCallSignatureImpl extends JSElementImpl implements TypeScriptCallSignature {
  public TypeScriptCallSignatureImpl(PsiElement... children) {
    super(JSElementTypes.CALL_SIGNATURE, children);
  }

  public JSType getReturnType() {
    TypeScriptType type = findChildByClass(TypeScriptType.class);
    // Nothing is cached: each call rebuilds the JSType from the type node, and a signature without
    // a type child gives null.
    return type != null ? TypeScriptTypeParser.buildTypeFromTypeScript(type) : null;
  }

  public boolean isConstructor() {
    return findChildByType(JSTokenTypes.NEW_KEYWORD) != null;
  }

  public JSParameterList getParameterList() {
    return findChildByClass(JSParameterList.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitTypeScriptCallSignature(this);
    else visitor.visitElement(this);
  }
}
