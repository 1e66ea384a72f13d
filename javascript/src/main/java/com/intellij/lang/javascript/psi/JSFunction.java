/*
 * Function with a qualified name, a parameter list and a return type.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;

public interface JSFunction extends JSQualifiedNamedElement {
  JSParameterList getParameterList();

  JSType getReturnType();
}
