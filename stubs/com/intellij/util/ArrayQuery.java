// Stand-in for the host IDE (not rebuilt): com.intellij.util.ArrayQuery.
package com.intellij.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public class ArrayQuery<T> implements Query<T> {
  private final T[] myArray;

  public ArrayQuery(T... array) {
    myArray = array;
  }

  public Collection<T> findAll() {
    return new ArrayList<T>(Arrays.asList(myArray));
  }

  public T findFirst() {
    return myArray.length == 0 ? null : myArray[0];
  }

  public boolean forEach(Processor<T> consumer) {
    for (T t : myArray) {
      if (!consumer.process(t)) return false;
    }
    return true;
  }

  public T[] toArray(T[] a) {
    return findAll().toArray(a);
  }

  public Iterator<T> iterator() {
    return findAll().iterator();
  }
}
