package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.types.JSTypeSource;

/**
 * Built-in type for "void"; its class is looked up under the name "Void".
 */
public class JSVoidType extends JSPrimitiveTypeImpl {
  public JSVoidType(JSTypeSource source, String name) {
    super(source, name);
  }
}
