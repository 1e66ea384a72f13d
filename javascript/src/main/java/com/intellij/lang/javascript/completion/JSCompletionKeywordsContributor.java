package com.intellij.lang.javascript.completion;

import com.intellij.psi.PsiElement;

/** A dialect's keywords at a place; process answers whether the plain JavaScript keywords go too. */
public abstract class JSCompletionKeywordsContributor {
  public abstract boolean process(KeywordCompletionConsumer consumer, PsiElement context);

  public abstract void appendSpecificKeywords(KeywordCompletionConsumer consumer);
}
