// Stand-in for the host IDE (not rebuilt): com.intellij.util.containers.ConcurrentMultiMap.
package com.intellij.util.containers;

public class ConcurrentMultiMap<T, U> extends MultiMap<T, U> {
  protected java.util.Map<T, java.util.Collection<U>> createMap() { return new java.util.concurrent.ConcurrentHashMap<T, java.util.Collection<U>>(); }
  protected java.util.Collection<U> createCollection() { return new java.util.concurrent.CopyOnWriteArrayList<U>(); }
}
