/*
 * Built-in number type; JSNamedType.createType also maps "int" and "uint" to it.
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.types.JSTypeSource;

public class JSNumberType extends JSPrimitiveTypeImpl {
  public JSNumberType(JSTypeSource source, String name) {
    super(source, name);
  }
}
