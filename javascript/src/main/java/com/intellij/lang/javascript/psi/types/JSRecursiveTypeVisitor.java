/*
 * Walks a type tree: each visit descends into the type's children through acceptChildren.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;

public class JSRecursiveTypeVisitor {
  public void visitJSType(JSType type) {
    type.acceptChildren(this);
  }

  public void visitJSDecoratedType(JSDecoratedTypeImpl type) {
    visitJSType(type);
  }
}
