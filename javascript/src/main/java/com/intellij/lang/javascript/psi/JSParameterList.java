/*
 * Function parameter list, giving its parameters as an array.
 */
package com.intellij.lang.javascript.psi;

public interface JSParameterList extends JSElement {
  JSParameter[] getParameters();
}
