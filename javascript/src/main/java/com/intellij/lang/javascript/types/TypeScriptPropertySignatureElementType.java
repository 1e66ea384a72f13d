/*
 * Stub element type for TypeScript property signatures, named "PROPERTY_SIGNATURE". Stub building
 * and reading are inherited unchanged from JSStubElementType.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.stubs.TypeScriptPropertySignatureStub;

public class TypeScriptPropertySignatureElementType extends JSStubElementType<TypeScriptPropertySignatureStub, TypeScriptPropertySignature> {
  public TypeScriptPropertySignatureElementType() {
    super("PROPERTY_SIGNATURE");
  }
}
