/*
 * A named element that can also give its dot-qualified name.
 */
package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSNamedElement;

public interface JSQualifiedNamedElement extends JSNamedElement {
  String getQualifiedName();
}
