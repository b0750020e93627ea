// Stand-in for the host IDE (not rebuilt): com.intellij.util.EmptyQuery.
package com.intellij.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class EmptyQuery<T> implements Query<T> {
  private static final EmptyQuery EMPTY_QUERY_INSTANCE = new EmptyQuery();

  public static <T> Query<T> getEmptyQuery() {
    return (Query<T>)EMPTY_QUERY_INSTANCE;
  }

  public Collection<T> findAll() {
    return new ArrayList<T>();
  }

  public T findFirst() {
    return null;
  }

  public boolean forEach(Processor<T> consumer) {
    return true;
  }

  public T[] toArray(T[] a) {
    return a;
  }

  public Iterator<T> iterator() {
    return Collections.<T>emptyList().iterator();
  }
}
