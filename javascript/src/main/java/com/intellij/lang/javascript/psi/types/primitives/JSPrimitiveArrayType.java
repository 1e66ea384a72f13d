/*
 * Built-in array type created for "Array"; its class is looked up as "Array".
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.types.JSTypeSource;

public class JSPrimitiveArrayType extends JSPrimitiveTypeImpl {
  public JSPrimitiveArrayType(JSTypeSource source, String name) {
    super(source, name);
  }
}
