/*
 * An element holding a list of reference expressions, which getExpressions returns in order.
 */
package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;

public interface JSReferenceList extends JSElement {
  JSReferenceExpression[] getExpressions();
}
