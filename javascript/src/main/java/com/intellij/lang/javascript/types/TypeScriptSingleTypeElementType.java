/*
 * Stub element type for TypeScript single types, named "SINGLE_TYPE". All stub handling is
 * inherited from JSStubElementType.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.stubs.TypeScriptSingleTypeStub;

public class TypeScriptSingleTypeElementType extends JSStubElementType<TypeScriptSingleTypeStub, TypeScriptSingleType> {
  public TypeScriptSingleTypeElementType() {
    super("SINGLE_TYPE");
  }
}
