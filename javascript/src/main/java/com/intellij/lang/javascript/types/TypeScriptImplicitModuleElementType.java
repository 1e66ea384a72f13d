/*
 * Stub element type named "IMPLICIT_MODULE" for TypeScript implicit modules. Stub creation and
 * reading are inherited unchanged from JSStubElementType.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptImplicitModule;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.stubs.TypeScriptImplicitModuleStub;

public class TypeScriptImplicitModuleElementType extends JSStubElementType<TypeScriptImplicitModuleStub, TypeScriptImplicitModule> {
  public TypeScriptImplicitModuleElementType() {
    super("IMPLICIT_MODULE");
  }
}
