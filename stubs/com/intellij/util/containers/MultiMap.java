// Stand-in for the host IDE (not rebuilt): com.intellij.util.containers.MultiMap.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** A map from keys to collections of values. */
public class MultiMap<K, V> {
  private final Map<K, Collection<V>> myMap;

  public static <K, V> MultiMap<K, V> create() {
    return new MultiMap<K, V>();
  }

  public MultiMap() {
    myMap = createMap();
  }

  protected Map<K, Collection<V>> createMap() {
    return new HashMap<K, Collection<V>>();
  }

  protected Collection<V> createCollection() {
    return new ArrayList<V>();
  }

  public void putValue(K key, V value) {
    Collection<V> values = myMap.get(key);
    if (values == null) {
      values = createCollection();
      myMap.put(key, values);
    }
    values.add(value);
  }

  public void putValues(K key, Collection<? extends V> values) {
    for (V value : values) putValue(key, value);
  }

  public Collection<V> get(K key) {
    Collection<V> values = myMap.get(key);
    return values == null ? Collections.<V>emptyList() : values;
  }

  public Set<K> keySet() {
    return myMap.keySet();
  }

  public Collection<? extends V> values() {
    Collection<V> result = new ArrayList<V>();
    for (Collection<V> values : myMap.values()) result.addAll(values);
    return result;
  }

  public boolean containsKey(K key) {
    return myMap.containsKey(key);
  }

  public Collection<V> remove(K key) {
    return myMap.remove(key);
  }

  public boolean isEmpty() {
    return myMap.isEmpty();
  }

  public Set<Map.Entry<K, Collection<V>>> entrySet() {
    return myMap.entrySet();
  }
  public void put(K key, Collection<V> values) { myMap.put(key, values); }
  /**
   * This stub always gives 0, whatever is stored; the platform's MultiMap returns the number of
   * keys.
   */
  public int size() { return 0; }
}
