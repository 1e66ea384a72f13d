/*
 * Stub element type for TypeScript object type literals, named "OBJECT_TYPE". All stub handling is
 * inherited from JSStubElementType.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.stubs.TypeScriptObjectTypeStub;

public class TypeScriptObjectTypeElementType extends JSStubElementType<TypeScriptObjectTypeStub, TypeScriptObjectType> {
  public TypeScriptObjectTypeElementType() {
    super("OBJECT_TYPE");
  }
}
