package com.intellij.lang.javascript.completion;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.ecmascript6.TypeScriptCompletionKeywordsContributor;
import com.intellij.psi.PsiElement;

/**
 * The keywords that completion offers at a place: the dialect's (TypeScript's in a .ts file), then, where the dialect
 * leaves it to JavaScript, the JavaScript keywords and the dialect's specific ones.
 */
public class JSKeywordsCompletionProvider {
  private static final String[] JS_KEYWORDS = {"var", "function", "if", "else", "for", "while", "do", "switch", "return", "break",
    "continue", "try", "throw", "new", "delete", "typeof", "this", "null", "true", "false"};

  public static void addKeywords(PsiElement position, KeywordCompletionConsumer consumer) {
    JSCompletionKeywordsContributor contributor = DialectDetector.isTypeScript(position) ? new TypeScriptCompletionKeywordsContributor() : null;
    if (contributor == null || contributor.process(consumer, position)) {
      consumer.consume(1, true, JS_KEYWORDS);
      if (contributor != null) contributor.appendSpecificKeywords(consumer);
    }
  }
}
