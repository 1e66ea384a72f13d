// Stand-in for the host platform's PairProcessor.
package com.intellij.util;

public interface PairProcessor<S, T> {
  boolean process(S s, T t);
}
