// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.MultiValuesMap.
package com.intellij.openapi.util;

public class MultiValuesMap<T, U> {
  private final java.util.Map<T, java.util.Collection<U>> myMap = new java.util.LinkedHashMap<T, java.util.Collection<U>>();

  public void put(T key, U value) {
    java.util.Collection<U> values = myMap.get(key);
    if (values == null) myMap.put(key, values = new java.util.LinkedHashSet<U>());
    values.add(value);
  }

  public java.util.Collection<U> get(T key) {
    return myMap.get(key);
  }

  public java.util.Set<java.util.Map.Entry<T, java.util.Collection<U>>> entrySet() {
    return myMap.entrySet();
  }

  public java.util.Set<T> keySet() {
    return myMap.keySet();
  }
    public MultiValuesMap() {
    }
    /** Stand-in: values are kept in insertion order either way. */
    public MultiValuesMap(boolean ordered) {
    }
    /** Removes the key; returns its values, or null when it had none. */
    public java.util.Collection<U> removeAll(T key) {
      return myMap.remove(key);
    }
}
