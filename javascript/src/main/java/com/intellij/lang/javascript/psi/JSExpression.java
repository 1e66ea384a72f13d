/*
 * Marker interface for expressions; it adds nothing to the base element.
 */
package com.intellij.lang.javascript.psi;

public interface JSExpression extends JSElement {
}
