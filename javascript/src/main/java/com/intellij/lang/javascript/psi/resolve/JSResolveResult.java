package com.intellij.lang.javascript.psi.resolve;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;

/**
 * An element that a name resolves to; with a problem key it is only a candidate (e.g. its arguments do not fit).
 */
public class JSResolveResult implements ResolveResult {
  private final PsiElement myElement;
  private final String myProblemKey;

  public JSResolveResult(PsiElement element) {
    this(element, null);
  }

  public JSResolveResult(PsiElement element, String problemKey) {
    myElement = element;
    myProblemKey = problemKey;
  }

  public PsiElement getElement() {
    return myElement;
  }

  public String getResolveProblemKey() {
    return myProblemKey;
  }

  public boolean isValidResult() {
    return myProblemKey == null;
  }
}
