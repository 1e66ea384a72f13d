/*
 * New expression that can carry an explicit type argument list.
 */
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSNewExpression;

public interface TypeScriptNewExpression extends JSNewExpression {
  TypeScriptTypeArgumentList getTypeArguments();
}
