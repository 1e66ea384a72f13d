/*
 * Expression that carries an asserted TypeScript type node.
 */
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSExpression;

public interface TypeScriptTypeAssertion extends JSExpression {
  TypeScriptType getType();
}
