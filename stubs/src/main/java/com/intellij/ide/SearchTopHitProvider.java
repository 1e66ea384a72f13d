// Stand-in for the host platform's SearchTopHitProvider.
package com.intellij.ide;

import com.intellij.util.Consumer;

public interface SearchTopHitProvider {
  void consumeTopHits(String pattern, Consumer<Object> collector);
}
