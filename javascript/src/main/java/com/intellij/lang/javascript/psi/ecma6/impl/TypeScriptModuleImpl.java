/*
 * Module node, and also the base of the implicit-module variant through the protected constructor
 * that takes an element type. Its name is rebuilt on each call from identifier and dot children,
 * then qualified through qualify. Declaration lookup inside it runs over its children through
 * JSResolveUtil. JSElementVisitors get visitTypeScriptModule.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;

public class TypeScriptModuleImpl extends JSElementImpl implements TypeScriptModule {
  public TypeScriptModuleImpl(PsiElement... children) {
    this(JSElementTypes.TYPESCRIPT_MODULE, children);
  }

  protected TypeScriptModuleImpl(IElementType type, PsiElement... children) {
    super(type, children);
  }

  public String getName() {
    StringBuilder name = new StringBuilder();
    // Identifier and dot children are joined in order, so children A . B . C yield "A.B.C", and
    // all other children are skipped. With no such child the result is null, not an empty string.
    for (PsiElement child : getChildren()) {
      IElementType type = child.getNode().getElementType();
      if (type == JSTokenTypes.IDENTIFIER || type == JSTokenTypes.DOT) name.append(child.getText());
    }
    return name.length() > 0 ? name.toString() : null;
  }

  public String getQualifiedName() {
    // A null name skips qualification, so a module without a name has no qualified name.
    return getName() != null ? qualify(getName()) : null;
  }

  public JSAttributeList getAttributeList() {
    return findChildByClass(JSAttributeList.class);
  }

  @Override
  public boolean processDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    return JSResolveUtil.processChildDeclarations(this, processor, state);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitTypeScriptModule(this);
    else visitor.visitElement(this);
  }
}
