/*
 * Scope processor that passes each declaration with a matching name into its result sink. With a
 * name set, the first accepted match makes execute return false, which ends the walk. With a null
 * name every named declaration is accepted and the walk goes on. The boolean fields are settings
 * and flags for subclasses; execute itself reads only myCheckArgumentTypes.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;

/**
 * Puts each declaration of the name into its sink (after the argument check, when that is on); a complete match
 * stops the walk.
 */
public class SinkResolveProcessor<T extends ResultSink> extends ResolveProcessor {
  private final T myResultSink;
  protected boolean myLocalResolve;
  protected boolean myTypeContext;
  protected boolean myToProcessHierarchy;
  protected boolean myCheckArgumentTypes;
  protected boolean myEncounteredDynamicClasses;
  protected boolean myEncounteredAnyTypeAccess;

  public SinkResolveProcessor(String name, T sink) {
    super(name);
    myResultSink = sink;
  }

  public void setLocalResolve(boolean localResolve) {
    myLocalResolve = localResolve;
  }

  public void setTypeContext(boolean typeContext) {
    myTypeContext = typeContext;
  }

  public void setToProcessHierarchy(boolean toProcessHierarchy) {
    myToProcessHierarchy = toProcessHierarchy;
  }

  public void setCheckArgumentTypes(boolean checkArgumentTypes) {
    myCheckArgumentTypes = checkArgumentTypes;
  }

  public boolean execute(PsiElement element, ResolveState state) {
    // Unnamed elements and other names return true, so they are skipped and the walk continues.
    if (!(element instanceof PsiNamedElement) || getName() != null && !getName().equals(((PsiNamedElement)element).getName())) return true;
    // With argument checking on, checkParameterTypes may replace the element, or return null to
    // drop it; the base returns it unchanged.
    PsiElement result = myCheckArgumentTypes ? checkParameterTypes(element) : element;
    if (result == null) return true;
    // Always added as a complete match; candidates with problems arrive only through
    // addPossibleCandidateResult.
    myResultSink.addResult(result, null);
    return getName() == null;
  }

  protected PsiElement checkParameterTypes(PsiElement element) {
    return element;
  }

  protected void addPossibleCandidateResult(PsiElement element, String problemKey) {
    myResultSink.addResult(element, problemKey);
  }

  public PsiElement getResult() {
    return myResultSink.getResult();
  }

  public T getResultSink() {
    return myResultSink;
  }

  public boolean isEncounteredDynamicClasses() {
    return myEncounteredDynamicClasses;
  }

  public boolean processingEncounteredAnyTypeAccess() {
    return myEncounteredAnyTypeAccess;
  }

  public ResolveResult[] getResultsAsResolveResults() {
    // An empty list yields the shared empty array.
    return myResultSink.getResults().toArray(ResolveResult.EMPTY_ARRAY);
  }
}
