// Stand-in for the host IDE (not rebuilt): com.intellij.util.containers.BidirectionalMap.
package com.intellij.util.containers;

public class BidirectionalMap<T, U> {
  private final java.util.Map<T, U> myKeyToValue = new java.util.HashMap<T, U>();
  private final java.util.Map<U, java.util.List<T>> myValueToKeys = new java.util.HashMap<U, java.util.List<T>>();
  public U put(T key, U value) { U old = remove(key); myKeyToValue.put(key, value); myValueToKeys.computeIfAbsent(value, v -> new java.util.ArrayList<T>()).add(key); return old; }
  public U get(T key) { return myKeyToValue.get(key); }
  public U remove(T key) { U value = myKeyToValue.remove(key); if (value != null) { java.util.List<T> keys = myValueToKeys.get(value); keys.remove(key); if (keys.isEmpty()) myValueToKeys.remove(value); } return value; }
  public java.util.List<T> getKeysByValue(U value) { return myValueToKeys.get(value); }
  public void clear() { myKeyToValue.clear(); myValueToKeys.clear(); }
  public boolean containsKey(T key) { return myKeyToValue.containsKey(key); }
  public java.util.Set<T> keySet() { return myKeyToValue.keySet(); }
  public java.util.Collection<U> values() { return myKeyToValue.values(); }
  public String toString() { return myKeyToValue.toString(); }
  public java.util.Set<java.util.Map.Entry<T, U>> entrySet() { return myKeyToValue.entrySet(); }
}
