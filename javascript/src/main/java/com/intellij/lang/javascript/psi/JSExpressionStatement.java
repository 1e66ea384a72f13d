/*
 * Expression statement element; it declares no members of its own.
 */
package com.intellij.lang.javascript.psi;

public interface JSExpressionStatement extends JSElement {
}
