package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;

/**
 * Reads the type that a TypeScript type element writes.
 */
public class TypeScriptTypeParser {
  public static JSType buildTypeFromTypeScript(TypeScriptType type) {
    return JSTypeUtils.createType(type.getText(), JSTypeSourceFactory.createTypeSource(type, true));
  }
}
