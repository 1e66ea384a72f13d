// Stand-in for the host platform's IndexSink: where a stub puts its index keys.
package com.intellij.psi.stubs;

public interface IndexSink {
  <K> void occurrence(StubIndexKey<K, ?> indexKey, K value);
}
