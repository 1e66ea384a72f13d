/*
 * A declaration that may carry an attribute list of modifiers and access level.
 */
package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSElement;

public interface JSAttributeListOwner extends JSElement {
  JSAttributeList getAttributeList();
}
