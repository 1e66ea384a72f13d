// Stand-in for the host platform's ConcurrentMultiMap: a key to a collection of values, safe across threads.
package com.intellij.util.containers;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConcurrentMultiMap<K, V> {
  private final Map<K, Collection<V>> myMap = new ConcurrentHashMap<K, Collection<V>>();

  public void putValue(K key, V value) {
    myMap.computeIfAbsent(key, k -> new CopyOnWriteArrayList<V>()).add(value);
  }

  public Collection<V> remove(K key) {
    return myMap.remove(key);
  }

  public void remove(K key, V value) {
    Collection<V> values = myMap.get(key);
    if (values != null) values.remove(value);
  }
}
