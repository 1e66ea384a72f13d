// Stand-in for the host platform's MultiMap: a key to a list of values.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

public class MultiMap<K, V> extends LinkedHashMap<K, Collection<V>> {
  public static <K, V> MultiMap<K, V> createSmartList() {
    return new MultiMap<K, V>();
  }

  public void putValue(K key, V value) {
    computeIfAbsent(key, k -> new ArrayList<V>()).add(value);
  }
}
