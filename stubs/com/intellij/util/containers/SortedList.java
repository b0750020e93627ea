// Stand-in for the host IDE (not rebuilt): com.intellij.util.containers.SortedList.
package com.intellij.util.containers;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A list kept in the comparator's order: add inserts each element at its place.
 */
public class SortedList<T> extends AbstractList<T> {
  private final Comparator<? super T> myComparator;
  private final List<T> myElements = new ArrayList<T>();

  public SortedList(Comparator<? super T> comparator) {
    myComparator = comparator;
  }

  public boolean add(T t) {
    int i = 0;
    while (i < myElements.size() && myComparator.compare(myElements.get(i), t) <= 0) i++;
    myElements.add(i, t);
    return true;
  }

  public T get(int index) {
    return myElements.get(index);
  }

  public T remove(int index) {
    return myElements.remove(index);
  }

  public int size() {
    return myElements.size();
  }
}
