/*
 * Statement node exposing the variables it declares as an array.
 */
package com.intellij.lang.javascript.psi;

public interface JSVarStatement extends JSElement {
  JSVariable[] getVariables();
}
