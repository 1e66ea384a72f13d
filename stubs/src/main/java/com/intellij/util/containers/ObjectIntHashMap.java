// Stand-in for the host platform's ObjectIntHashMap: an object to int map, -1 for a missing key.
package com.intellij.util.containers;

import java.util.HashMap;
import java.util.Map;

public class ObjectIntHashMap<K> {
  private final Map<K, Integer> myMap = new HashMap<K, Integer>();

  public void put(K key, int value) {
    myMap.put(key, value);
  }

  public int get(K key) {
    Integer value = myMap.get(key);
    return value == null ? -1 : value;
  }
}
