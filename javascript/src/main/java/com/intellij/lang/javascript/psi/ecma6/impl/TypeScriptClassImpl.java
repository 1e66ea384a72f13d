/*
 * Class node whose data comes from its children on each call. The name is the identifier text,
 * qualified through qualify. Superclasses come from resolving each expression in the first
 * reference list. Declaration lookup inside the class is delegated to JSResolveUtil over its
 * children. It always reports itself as a class, never as an interface.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import java.util.ArrayList;
import java.util.List;

public class TypeScriptClassImpl extends JSElementImpl implements TypeScriptClass {
  public TypeScriptClassImpl(PsiElement... children) {
    super(JSElementTypes.TYPESCRIPT_CLASS, children);
  }

  @Override
  public boolean processDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    return JSResolveUtil.processChildDeclarations(this, processor, state);
  }

  public String getName() {
    return getIdentifierText();
  }

  public String getQualifiedName() {
    return qualify(getName());
  }

  public boolean isInterface() {
    return false;
  }

  public JSClass[] getSuperClasses() {
    List<JSClass> classes = new ArrayList<>();
    JSReferenceList extendsList = findChildByClass(JSReferenceList.class);
    // A missing reference list gives no superclasses. References that do not resolve to a JSClass
    // are skipped, so the array can be shorter than the list.
    for (JSReferenceExpression reference : extendsList != null ? extendsList.getExpressions() : new JSReferenceExpression[0]) {
      if (reference.resolve() instanceof JSClass) classes.add((JSClass)reference.resolve());
    }
    return classes.toArray(new JSClass[0]);
  }

  public JSAttributeList getAttributeList() {
    return findChildByClass(JSAttributeList.class);
  }

  public TypeScriptTypeParameterList getTypeParameterList() {
    return findChildByClass(TypeScriptTypeParameterList.class);
  }
}
