/*
 * Module kind with no members beyond TypeScriptModule, distinguished only by its type.
 */
package com.intellij.lang.javascript.psi.ecma6;

public interface TypeScriptImplicitModule extends TypeScriptModule {
}
