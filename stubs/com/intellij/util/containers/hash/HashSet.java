// Stand-in for the host IDE (not rebuilt): com.intellij.util.containers.hash.HashSet.
package com.intellij.util.containers.hash;

public class HashSet<T> extends java.util.HashSet<T> {
  public HashSet() {
  }

  public HashSet(java.util.Collection<? extends T> collection) {
    super(collection);
  }

  public HashSet(int initialCapacity) {
    super(initialCapacity);
  }

}
