/*
 * Reference expression giving its name and qualifier, resolving to one element or to several
 * results.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;

public interface JSReferenceExpression extends JSExpression {
  String getReferencedName();

  JSExpression getQualifier();

  PsiElement resolve();

  ResolveResult[] multiResolve();
}
