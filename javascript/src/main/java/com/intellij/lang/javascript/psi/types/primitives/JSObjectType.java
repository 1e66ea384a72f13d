/*
 * Built-in type created for "Object"; its class is looked up as "Object".
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.types.JSTypeSource;

public class JSObjectType extends JSPrimitiveTypeImpl {
  public JSObjectType(JSTypeSource source, String name) {
    super(source, name);
  }
}
