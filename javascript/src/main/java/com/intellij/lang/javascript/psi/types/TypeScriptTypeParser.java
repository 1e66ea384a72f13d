/*
 * Turns a TypeScript type node into a type marked as explicitly declared: object type literals
 * become record types, and every other node is built from its text.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;

public class TypeScriptTypeParser {
  public static JSType buildTypeFromTypeScript(TypeScriptType type) {
    JSTypeSource source = JSTypeSourceFactory.createTypeSource(type, true);
    return type instanceof TypeScriptObjectType ? new JSRecordTypeImpl(source) : JSTypeUtils.createType(type.getText(), source);
  }
}
