/*
 * Element exposing one reference expression, the target of the export assignment.
 */
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;

public interface TypeScriptExportAssignment extends JSElement {
  JSReferenceExpression getReferenceExpression();
}
