/*
 * A class or interface with a qualified name, an attribute list and the classes above it.
 */
package com.intellij.lang.javascript.psi.ecmal4;

public interface JSClass extends JSQualifiedNamedElement, JSAttributeListOwner {
  boolean isInterface();

  JSClass[] getSuperClasses();
}
