// Stand-in for the host IDE (not rebuilt): com.intellij.util.indexing.ID.
package com.intellij.util.indexing;

public class ID<T, U> {
  private final String myName;
  protected ID(String name) { myName = name; }
  public static <K, V> ID<K, V> create(String name) { return new ID<K, V>(name); }
  public String toString() { return myName; }
}
