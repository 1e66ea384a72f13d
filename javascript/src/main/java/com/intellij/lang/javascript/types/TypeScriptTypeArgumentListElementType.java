/*
 * Stub element type for TypeScript type argument lists, named "TYPE_ARGUMENT_LIST". Stub building
 * and reading are inherited unchanged from JSStubElementType.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeArgumentList;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeArgumentListStub;

public class TypeScriptTypeArgumentListElementType extends JSStubElementType<TypeScriptTypeArgumentListStub, TypeScriptTypeArgumentList> {
  public TypeScriptTypeArgumentListElementType() {
    super("TYPE_ARGUMENT_LIST");
  }
}
