/*
 * The modifiers and access level of a declaration, read from its attribute list; access is either
 * public or private.
 */
package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSElement;

public interface JSAttributeList extends JSElement {
  enum ModifierType {STATIC, FINAL, DECLARE}

  enum AccessType {PUBLIC, PRIVATE}

  boolean hasModifier(ModifierType modifier);

  AccessType getAccessType();
}
