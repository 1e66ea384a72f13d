/*
 * Receives one batch of keywords that share a priority and an addSpace setting.
 */
package com.intellij.lang.javascript.completion;

public interface KeywordCompletionConsumer {
  void consume(int priority, boolean addSpace, String... keywords);
}
