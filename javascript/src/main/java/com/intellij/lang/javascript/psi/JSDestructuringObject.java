/*
 * Element for a destructuring object; it declares no members itself.
 */
package com.intellij.lang.javascript.psi;

public interface JSDestructuringObject extends JSElement {
}
