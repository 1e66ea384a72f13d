/*
 * Object-type node whose members are all its children that implement TypeScriptTypeMember, in
 * child order. Name lookup inside it walks those children through JSResolveUtil. When an
 * interface's body is this class, the lookup that the interface forwards to its body ends up here.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeMember;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

public class TypeScriptObjectTypeImpl extends JSElementImpl implements TypeScriptObjectType {
  public TypeScriptObjectTypeImpl(PsiElement... children) {
    super(TypeScriptElementTypes.OBJECT_TYPE, children);
  }

  public TypeScriptTypeMember[] getTypeMembers() {
    return findChildrenByClass(TypeScriptTypeMember.class);
  }

  @Override
  public boolean processDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    return JSResolveUtil.processChildDeclarations(this, processor, state);
  }
}
