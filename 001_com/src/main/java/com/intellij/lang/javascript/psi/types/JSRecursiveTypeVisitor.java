package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;

/**
 * Visits a type and, unless a visit method stops it, the types it is made of.
 */
public class JSRecursiveTypeVisitor {
  public void visitJSType(JSType type) {
    type.acceptChildren(this);
  }

  public void visitJSDecoratedType(JSDecoratedTypeImpl type) {
    visitJSType(type);
  }
}
