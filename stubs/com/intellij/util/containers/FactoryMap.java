// Stand-in for the host IDE (not rebuilt): com.intellij.util.containers.FactoryMap.
package com.intellij.util.containers;

import java.util.*;

/** A map that creates the value of a missing key on first get (null values are remembered too). */
public abstract class FactoryMap<T, U> implements Map<T, U> {
  private static final Object NULL = new Object();
  protected Map<T, U> myMap;

  protected abstract U create(T key);

  protected Map<T, U> createMap() {
    return new HashMap<T, U>();
  }

  private Map<T, U> map() {
    if (myMap == null) myMap = createMap();
    return myMap;
  }

  @SuppressWarnings("unchecked")
  public U get(Object key) {
    Map<T, U> map = map();
    U value = map.get(key);
    if (value == null) {
      value = create((T)key);
      map.put((T)key, value == null ? (U)NULL : value);
      return value;
    }
    return value == NULL ? null : value;
  }

  @SuppressWarnings("unchecked")
  public U put(T key, U value) {
    U old = map().put(key, value == null ? (U)NULL : value);
    return old == NULL ? null : old;
  }

  public U remove(Object key) {
    U old = map().remove(key);
    return old == NULL ? null : old;
  }

  public boolean containsKey(Object key) { return map().containsKey(key); }

  public boolean containsValue(Object value) { return map().containsValue(value); }

  public Set<T> keySet() { return map().keySet(); }

  public Collection<U> notNullValues() {
    List<U> result = new ArrayList<U>();
    for (U value : map().values()) if (value != NULL) result.add(value);
    return result;
  }

  public Collection<U> values() { return notNullValues(); }

  public Set<Map.Entry<T, U>> entrySet() {
    Map<T, U> copy = new LinkedHashMap<T, U>();
    for (Map.Entry<T, U> e : map().entrySet()) copy.put(e.getKey(), e.getValue() == NULL ? null : e.getValue());
    return copy.entrySet();
  }

  public void putAll(Map<? extends T, ? extends U> m) { for (Map.Entry<? extends T, ? extends U> e : m.entrySet()) put(e.getKey(), e.getValue()); }

  public void clear() { map().clear(); }

  public int size() { return map().size(); }

  public boolean isEmpty() { return map().isEmpty(); }

  public String toString() { return map().toString(); }
}
