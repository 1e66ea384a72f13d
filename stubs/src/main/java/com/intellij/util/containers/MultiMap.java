// Stand-in for the host platform's MultiMap: a key to a list of values.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiMap<K, V> {
  private final Map<K, List<V>> myMap = new LinkedHashMap<K, List<V>>();

  public static <K, V> MultiMap<K, V> createSmartList() {
    return new MultiMap<K, V>();
  }

  public void putValue(K key, V value) {
    myMap.computeIfAbsent(key, k -> new ArrayList<V>()).add(value);
  }

  public Set<K> keySet() {
    return myMap.keySet();
  }

  public Collection<V> get(K key) {
    return myMap.containsKey(key) ? myMap.get(key) : Collections.<V>emptyList();
  }

  public void clear() {
    myMap.clear();
  }
}
