/*
 * Built-in boolean type, created for both "boolean" and "Boolean" by JSNamedType.createType.
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.types.JSTypeSource;

public class JSBooleanType extends JSPrimitiveTypeImpl {
  public JSBooleanType(JSTypeSource source, String name) {
    super(source, name);
  }
}
