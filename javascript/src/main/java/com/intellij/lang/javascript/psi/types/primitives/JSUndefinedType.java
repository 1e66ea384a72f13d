/*
 * Built-in undefined type whose text is always the fixed name "undefined".
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.types.JSTypeSource;

public class JSUndefinedType extends JSPrimitiveTypeImpl {
  public JSUndefinedType(JSTypeSource source) {
    super(source, "undefined");
  }
}
