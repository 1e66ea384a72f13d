/*
 * Feeds keyword completions to a consumer. In TypeScript a contributor may veto the common
 * keywords; otherwise they are sent at priority 1 with addSpace set.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.ecmascript6.TypeScriptCompletionKeywordsContributor;
import com.intellij.psi.PsiElement;

public class JSKeywordsCompletionProvider {
  private static final String[] JS_KEYWORDS = {"var", "function", "if", "for", "while", "return", "new"};

  public static void addKeywords(PsiElement position, KeywordCompletionConsumer consumer) {
    JSCompletionKeywordsContributor contributor = DialectDetector.isTypeScript(position) ? new TypeScriptCompletionKeywordsContributor() : null;
    // Outside TypeScript there is no contributor, so the common list is always sent; a
    // contributor's own keywords follow it only when process returned true.
    if (contributor == null || contributor.process(consumer, position)) {
      consumer.consume(1, true, JS_KEYWORDS);
      if (contributor != null) contributor.appendSpecificKeywords(consumer);
    }
  }
}
