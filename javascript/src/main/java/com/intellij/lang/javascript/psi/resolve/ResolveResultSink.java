/*
 * Collects resolve results for one name at one place. Complete matches are kept in arrival order
 * without duplicates, and only the first candidate with a problem key is kept. getResults returns
 * the complete matches, or the candidate alone when there are none; getResult is the first
 * complete match or null.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResolveResultSink implements ResultSink {
  private final PsiElement myPlace;
  private final String myName;
  private final List<JSResolveResult> myCompleteResults = new ArrayList<>();
  private JSResolveResult myCandidateResult;

  public ResolveResultSink(PsiElement place, String name) {
    myPlace = place;
    myName = name;
  }

  public PsiElement getPlace() {
    return myPlace;
  }

  public String getName() {
    return myName;
  }

  public void addResult(PsiElement element, String problemKey) {
    if (problemKey == null) {
      // Duplicates are found with equals, so adding the same element twice leaves one result.
      if (myCompleteResults.stream().noneMatch(result -> element.equals(result.getElement()))) myCompleteResults.add(new JSResolveResult(element));
    }
    else if (myCandidateResult == null) myCandidateResult = new JSResolveResult(element, problemKey);
  }

  public PsiElement getResult() {
    return myCompleteResults.isEmpty() ? null : myCompleteResults.get(0).getElement();
  }

  public PsiElement getCompleteResult() {
    return getResult();
  }

  public JSResolveResult getCandidateResult() {
    return myCandidateResult;
  }

  public List<JSResolveResult> getResults() {
    // With no complete match and no candidate, the empty list of complete matches is returned.
    return !myCompleteResults.isEmpty() || myCandidateResult == null ? myCompleteResults : Collections.singletonList(myCandidateResult);
  }
}
