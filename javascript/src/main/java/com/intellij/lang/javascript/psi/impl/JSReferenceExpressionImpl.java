/*
 * A name reference, possibly qualified as in a.b: its qualifier is its first expression child and
 * its name is its identifier. multiResolve picks a TypeScript or a plain JS resolver by the
 * dialect of the element. The static doProcessLocalDeclarations is the walk up the tree that
 * resolvers use for bare or this-qualified names.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.ecmascript6.TypeScriptReferenceExpressionResolver;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.resolve.JSReferenceExpressionResolver;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;

public class JSReferenceExpressionImpl extends JSElementImpl implements JSReferenceExpression {
  public JSReferenceExpressionImpl(PsiElement... children) {
    super(JSElementTypes.REFERENCE_EXPRESSION, children);
  }

  public JSExpression getQualifier() {
    return findChildByClass(JSExpression.class);
  }

  public JSExpression getResolveQualifier() {
    return getQualifier();
  }

  public String getReferencedName() {
    return getIdentifierText();
  }

  public ResolveResult[] multiResolve() {
    return (DialectDetector.isTypeScript(this) ? new TypeScriptReferenceExpressionResolver(this, getContainingFile()) :
            new JSReferenceExpressionResolver(this, getContainingFile())).doResolve();
  }

  public PsiElement resolve() {
    ResolveResult[] results = multiResolve();
    // Only a single valid result counts. With zero or several candidates, or an invalid one, the
    // result is null; multiResolve shows them all.
    return results.length == 1 && results[0].isValidResult() ? results[0].getElement() : null;
  }

  public static boolean doProcessLocalDeclarations(JSReferenceExpression ref, JSExpression qualifier, ResolveProcessor processor,
                                                   boolean skipFunctions, boolean skipClasses, PsiElement scope) {
    PsiElement lastParent = ref;
    // Each context up the tree is asked for its declarations, with lastParent the child the walk
    // came from, so a function can tell that the reference is inside it. The walk stops before
    // scope, or at the root when scope is null.
    for (PsiElement element = ref.getContext(); element != null && element != scope; lastParent = element, element = element.getContext()) {
      // For this.x, functions are skipped, so their parameters and locals are never candidates for
      // a this-qualified name.
      if (qualifier instanceof JSThisExpression && element instanceof JSFunction) continue;
      // A false return means the processor has what it needs; the walk stops and reports false.
      if (!element.processDeclarations(processor, ResolveState.initial(), lastParent, ref)) return false;
    }
    return true;
  }
}
