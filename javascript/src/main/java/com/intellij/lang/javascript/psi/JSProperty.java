/*
 * Object literal property as a named element; it declares nothing of its own.
 */
package com.intellij.lang.javascript.psi;

public interface JSProperty extends JSNamedElement {
}
