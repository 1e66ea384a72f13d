/*
 * Function-type node that inherits everything from JSFunctionImpl, passing its children straight
 * through and adding only the TypeScriptFunctionType interface.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionType;
import com.intellij.lang.javascript.psi.impl.JSFunctionImpl;
import com.intellij.psi.PsiElement;

public class TypeScriptFunctionTypeImpl extends JSFunctionImpl implements TypeScriptFunctionType {
  public TypeScriptFunctionTypeImpl(PsiElement... children) {
    super(children);
  }
}
