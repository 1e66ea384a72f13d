package com.intellij.lang.javascript.index;

import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;

/**
 * An indexed symbol standing in for its declaration.
 */
public abstract class JSNamedElementProxy implements JSQualifiedNamedElement {
  public abstract JSNamedElementIndexItemBase.NamedItemType getType();
}
