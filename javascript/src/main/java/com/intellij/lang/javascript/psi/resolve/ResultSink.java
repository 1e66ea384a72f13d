package com.intellij.lang.javascript.psi.resolve;

import com.intellij.psi.PsiElement;

import java.util.List;

/**
 * Collects what a name resolves to at a place: complete matches and, failing those, a candidate with its problem.
 */
public interface ResultSink {
  PsiElement getPlace();

  String getName();

  void addResult(PsiElement element, String problemKey);

  PsiElement getResult();

  List<JSResolveResult> getResults();
}
