// Stand-in for the host IDE (not rebuilt): com.intellij.util.containers.CollectionFactory.
package com.intellij.util.containers;

public interface CollectionFactory {
  static <T> java.util.ArrayList<T> arrayList() { return new java.util.ArrayList<T>(); }
  @SafeVarargs
  static <T> java.util.Set<T> newSet(T... elements) { return new java.util.HashSet<T>(java.util.Arrays.asList(elements)); }
  @SafeVarargs
  static <T> java.util.Set<T> newTroveSet(T... elements) { return new gnu.trove.THashSet<T>(java.util.Arrays.asList(elements)); }
}
