/*
 * Type member for a call signature, exposing its return type, parameter list and whether it is a
 * constructor.
 */
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSType;

public interface TypeScriptCallSignature extends TypeScriptTypeMember {
  JSType getReturnType();

  boolean isConstructor();

  JSParameterList getParameterList();
}
