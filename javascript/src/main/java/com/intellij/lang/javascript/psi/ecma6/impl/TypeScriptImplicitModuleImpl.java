/*
 * Module node that behaves exactly like TypeScriptModuleImpl but carries the IMPLICIT_MODULE
 * element type, passed through the protected constructor.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptImplicitModule;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.PsiElement;

public class TypeScriptImplicitModuleImpl extends TypeScriptModuleImpl implements TypeScriptImplicitModule {
  public TypeScriptImplicitModuleImpl(PsiElement... children) {
    super(TypeScriptElementTypes.IMPLICIT_MODULE, children);
  }
}
