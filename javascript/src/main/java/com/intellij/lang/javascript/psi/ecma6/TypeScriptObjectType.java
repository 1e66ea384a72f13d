/*
 * Type node whose body is an array of type members.
 */
package com.intellij.lang.javascript.psi.ecma6;

public interface TypeScriptObjectType extends TypeScriptType {
  TypeScriptTypeMember[] getTypeMembers();
}
