/*
 * Resolution runs in two stages. doResolve first runs a local processor: for a bare or
 * this-qualified name it walks the scopes up from the reference, and for any other qualifier it
 * goes through the members of the qualifier's evaluated types. Only when that finds nothing does
 * resolveFromIndices run a WalkUpResolveProcessor, seeded by prepareProcessor. For a local name,
 * that processor also searches the files of the project index. Subclasses change the outcome
 * through adjustReferencedName, prepareProcessor and getResultsForDefinition.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.index.JavaScriptIndex;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;

/**
 * Resolves a reference expression: an unqualified name through the declarations around it, a qualified one through
 * the members of its qualifier's types; what stays unresolved is looked up in the other indexed files.
 */
public class JSReferenceExpressionResolver implements JSResolveUtil.Resolver<JSReferenceExpressionImpl> {
  protected final JSReferenceExpressionImpl myRef;
  protected final PsiElement myParent;
  protected final JSExpression myQualifier;
  protected final String myReferencedName;
  protected final PsiFile myContainingFile;
  /**
   * True for a bare name or this.name; only such names are searched in the enclosing scopes and
   * then in every indexed file.
   */
  protected final boolean myLocalResolve;

  public JSReferenceExpressionResolver(JSReferenceExpressionImpl expression, PsiFile file) {
    myRef = expression;
    myParent = expression.getParent();
    myQualifier = expression.getResolveQualifier();
    String name = expression.getReferencedName();
    // Computed once in the constructor, so an override of adjustReferencedName changes the name
    // used in every stage. A reference with no identifier keeps null and resolves to nothing.
    myReferencedName = name != null ? adjustReferencedName(name, expression) : null;
    myContainingFile = file;
    myLocalResolve = myQualifier == null || myQualifier instanceof JSThisExpression;
  }

  public ResolveResult[] doResolve() {
    if (myReferencedName == null) return ResolveResult.EMPTY_ARRAY;
    QualifiedItemProcessor<ResolveResultSink> localProcessor =
      new QualifiedItemProcessor<ResolveResultSink>(new ResolveResultSink(myRef, myReferencedName), myContainingFile);
    if (myLocalResolve) {
      // The scope is null, so the walk goes all the way to the root.
      JSReferenceExpressionImpl.doProcessLocalDeclarations(myRef, myQualifier, localProcessor, false, false, null);
    }
    else {
      // For a.b, the types evaluated for a are searched, and their members go to the same local
      // processor.
      JSTypeEvaluator.evaluateTypes(myQualifier, myContainingFile, localProcessor);
    }
    // Any local result wins; the indices are consulted only when the local stage found nothing.
    return localProcessor.getResult() != null ? localProcessor.getResultsAsResolveResults() : resolveFromIndices(localProcessor);
  }

  protected String adjustReferencedName(String referencedName, JSReferenceExpressionImpl ref) {
    return referencedName;
  }

  protected void prepareProcessor(WalkUpResolveProcessor processor, SinkResolveProcessor<ResolveResultSink> localProcessor) {
    // The default seeds the index processor with the local processor's results; subclasses may
    // seed it differently.
    processor.addLocalResults(localProcessor);
  }

  protected ResolveResult[] getResultsForDefinition() {
    return new ResolveResult[]{new JSResolveResult(myParent)};
  }

  protected ResolveResult[] resolveFromIndices(SinkResolveProcessor<ResolveResultSink> localProcessor) {
    WalkUpResolveProcessor processor = new WalkUpResolveProcessor(myReferencedName, myContainingFile, myRef);
    prepareProcessor(processor, localProcessor);
    if (myLocalResolve) {
      // Only local names are searched across files. A qualified name that failed locally gets only
      // what prepareProcessor seeded. Files are processed in index order until one returns false.
      for (PsiFile file : JavaScriptIndex.getInstance(myRef.getProject()).getFiles()) {
        if (!file.processDeclarations(processor, ResolveState.initial(), null, myRef)) break;
      }
    }
    ResolveResult[] results = processor.getResults();
    // When nothing is found and the reference sits directly in a definition expression, that
    // definition is the result, so a name being defined resolves to its own definition.
    return results.length == 0 && myParent instanceof JSDefinitionExpression ? getResultsForDefinition() : results;
  }
}
