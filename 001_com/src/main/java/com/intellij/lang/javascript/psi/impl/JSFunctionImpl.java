package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.psi.PsiElement;

public class JSFunctionImpl extends JSElementImpl implements JSFunction, JSAttributeListOwner, TypeScriptTypeParameterListOwner {
  public JSFunctionImpl(PsiElement... children) {
    super(JSElementTypes.FUNCTION_DECLARATION, children);
  }

  public String getName() {
    return getIdentifierText();
  }

  public String getQualifiedName() {
    return qualify(getName());
  }

  public JSAttributeList getAttributeList() {
    return findChildByClass(JSAttributeList.class);
  }

  public JSParameterList getParameterList() {
    return findChildByClass(JSParameterList.class);
  }

  public JSType getReturnType() {
    TypeScriptType type = findChildByClass(TypeScriptType.class);
    return type != null ? TypeScriptTypeParser.buildTypeFromTypeScript(type) : null;
  }

  public TypeScriptTypeParameterList getTypeParameterList() {
    return findChildByClass(TypeScriptTypeParameterList.class);
  }
}
