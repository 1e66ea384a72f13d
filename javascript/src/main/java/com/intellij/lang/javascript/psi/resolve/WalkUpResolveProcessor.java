/*
 * Resolves a name in files other than the containing one and merges the results of a separate
 * local processor. execute skips elements of the containing file, and with skipDefinitions also
 * definition expressions, before the normal name match. addLocalResults must be called before
 * getResults, and before execute when argument checking is on, because both use the local
 * processor. getResults feeds the local sink's results through addPossibleCandidateResult, which
 * keeps complete matches and keeps candidates only when partial results are allowed and not
 * restricted to complete matches.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;

public class WalkUpResolveProcessor extends SinkResolveProcessor<ResolveResultSink> {
  private final PsiFile myContainingFile;
  private boolean myPartialResults;
  private boolean myAddOnlyCompleteMatches;
  private boolean mySkipDefinitions;
  private SinkResolveProcessor<ResolveResultSink> myLocalProcessor;

  public WalkUpResolveProcessor(String name, PsiFile containingFile, PsiElement place) {
    super(name, new ResolveResultSink(place, name));
    myContainingFile = containingFile;
  }

  public void allowPartialResults() {
    myPartialResults = true;
  }

  public void setAddOnlyCompleteMatches(boolean addOnlyCompleteMatches) {
    myAddOnlyCompleteMatches = addOnlyCompleteMatches;
  }

  public void setSkipDefinitions(boolean skipDefinitions) {
    mySkipDefinitions = skipDefinitions;
  }

  /**
   * The local processor checks the arguments of the other files' declarations too; its results are added at the end.
   */
  public void addLocalResults(SinkResolveProcessor<ResolveResultSink> localProcessor) {
    myLocalProcessor = localProcessor;
    // Copies the local processor's argument-check setting, replacing any value set earlier.
    myCheckArgumentTypes = localProcessor.myCheckArgumentTypes;
  }

  @Override
  protected PsiElement checkParameterTypes(PsiElement element) {
    return myLocalProcessor.checkParameterTypes(element);
  }

  @Override
  protected void addPossibleCandidateResult(PsiElement element, String problemKey) {
    // A candidate with a problem key is added only when partial results are allowed and
    // complete-only is off. The sink then keeps only the first such candidate.
    if (problemKey == null || myPartialResults && !myAddOnlyCompleteMatches) super.addPossibleCandidateResult(element, problemKey);
  }

  @Override
  public boolean execute(PsiElement element, ResolveState state) {
    // Returning true means skip and continue, so a match in the containing file never reaches this
    // sink. Such matches come only from the local processor.
    return mySkipDefinitions && element instanceof JSDefinitionExpression || element.getContainingFile() == myContainingFile ||
           super.execute(element, state);
  }

  public ResolveResult[] getResults() {
    for (JSResolveResult result : myLocalProcessor.getResultSink().getResults()) {
      addPossibleCandidateResult(result.getElement(), result.getResolveProblemKey());
    }
    return getResultsAsResolveResults();
  }
}
