// Stand-in for the host platform's PsiScopeProcessor: fed the declarations of a scope; false stops the walk.
package com.intellij.psi.scope;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

public interface PsiScopeProcessor {
  boolean execute(PsiElement element, ResolveState state);
}
