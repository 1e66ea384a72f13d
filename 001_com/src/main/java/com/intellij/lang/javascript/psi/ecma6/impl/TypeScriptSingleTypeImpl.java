package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.lang.typescript.TypeScriptElementTypes;

/**
 * A type written by name, as "string", "string[]" or "Array<number>".
 */
public class TypeScriptSingleTypeImpl extends JSElementImpl implements TypeScriptSingleType {
  public TypeScriptSingleTypeImpl(String text) {
    super(TypeScriptElementTypes.SINGLE_TYPE, text);
  }
}
