/*
 * Built-in string type, created for both the "string" and "String" spellings.
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.types.JSTypeSource;

public class JSStringType extends JSPrimitiveTypeImpl {
  public JSStringType(JSTypeSource source, String name) {
    super(source, name);
  }
}
