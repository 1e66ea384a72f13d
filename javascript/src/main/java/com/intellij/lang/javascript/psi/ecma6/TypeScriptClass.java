/*
 * Class node that also owns a list of type parameters.
 */
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.ecmal4.JSClass;

public interface TypeScriptClass extends JSClass, TypeScriptTypeParameterListOwner {
}
