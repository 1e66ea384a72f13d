/*
 * The root of a hand-built JS tree, holding its project, language and file name, and the outermost
 * scope for name lookup.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.Language;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.PsiFileBase;
import com.intellij.psi.scope.PsiScopeProcessor;

public class JSFileImpl extends PsiFileBase implements JSFile {
  public JSFileImpl(Project project, Language language, String name, PsiElement... children) {
    super(project, language, name, children);
  }

  @Override
  public boolean processDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // A file offers the declarations among its children to any place that asks, since it is the
    // last scope a walk up from a reference reaches.
    return JSResolveUtil.processChildDeclarations(this, processor, state);
  }
}
