// Stand-in for the host IDE (not rebuilt): com.intellij.util.Query.
package com.intellij.util;

import java.util.Collection;

public interface Query<T> extends Iterable<T> {
  Collection<T> findAll();

  T findFirst();

  boolean forEach(Processor<T> consumer);

  T[] toArray(T[] a);
}
