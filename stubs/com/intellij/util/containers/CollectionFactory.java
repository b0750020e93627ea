// Stand-in for the host IDE (not rebuilt): com.intellij.util.containers.CollectionFactory.
package com.intellij.util.containers;

public interface CollectionFactory {
  static <T> java.util.ArrayList<T> arrayList() { return new java.util.ArrayList<T>(); }
}
