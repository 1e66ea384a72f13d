/*
 * Built-in null type, equivalent only to other JSNullType instances whatever their spelling.
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.types.JSTypeSource;

public class JSNullType extends JSPrimitiveTypeImpl {
  public JSNullType(JSTypeSource source, String name) {
    super(source, name);
  }
}
