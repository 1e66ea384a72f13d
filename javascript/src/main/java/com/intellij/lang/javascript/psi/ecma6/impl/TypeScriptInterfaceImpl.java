/*
 * Interface node backed by its children: the name is its identifier text, and members live in an
 * object-type body. Type parameters and attributes are found as child elements. Declaration lookup
 * is forwarded to the body, and the qualified name comes from the nearest enclosing module. It
 * always reports itself as an interface with no superclasses.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;

public class TypeScriptInterfaceImpl extends JSElementImpl implements TypeScriptInterface {
  public TypeScriptInterfaceImpl(PsiElement... children) {
    super(JSElementTypes.TYPESCRIPT_INTERFACE, children);
  }

  @Override
  public boolean processDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // Without a body there is nothing to search, so true is returned and the processor carries on.
    return getBody() == null || getBody().processDeclarations(processor, state, lastParent, place);
  }

  public String getName() {
    return getIdentifierText();
  }

  public String getQualifiedName() {
    TypeScriptModule module = PsiTreeUtil.getParentOfType(this, TypeScriptModule.class);
    return module != null && module.getQualifiedName() != null ? module.getQualifiedName() + "." + getName() : getName();
  }

  public boolean isInterface() {
    return true;
  }

  public JSClass[] getSuperClasses() {
    return new JSClass[0];
  }

  public JSAttributeList getAttributeList() {
    return findChildByClass(JSAttributeList.class);
  }

  public TypeScriptObjectType getBody() {
    return findChildByClass(TypeScriptObjectType.class);
  }

  public TypeScriptTypeParameterList getTypeParameterList() {
    return findChildByClass(TypeScriptTypeParameterList.class);
  }
}
