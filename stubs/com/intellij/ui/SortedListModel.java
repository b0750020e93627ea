// Stand-in for the host IDE (not rebuilt): com.intellij.ui.SortedListModel.
package com.intellij.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * A list model that keeps its items in comparator order.
 */
public class SortedListModel<T> extends AbstractListModel {
  private final List<T> myItems = new ArrayList<T>();
  private final Comparator<? super T> myComparator;

  public SortedListModel(Comparator<? super T> comparator) {
    myComparator = comparator;
  }

  public static <T> SortedListModel<T> create(Comparator<? super T> comparator) {
    return new SortedListModel<T>(comparator);
  }

  public int add(T item) {
    int index = Collections.binarySearch(myItems, item, myComparator);
    if (index < 0) index = -index - 1;
    myItems.add(index, item);
    fireIntervalAdded(this, index, index);
    return index;
  }

  public void remove(T item) {
    final int index = myItems.indexOf(item);
    if (index >= 0) {
      myItems.remove(index);
      fireIntervalRemoved(this, index, index);
    }
  }

  public void clear() {
    final int size = myItems.size();
    if (size > 0) {
      myItems.clear();
      fireIntervalRemoved(this, 0, size - 1);
    }
  }

  public List<T> getItems() {
    return Collections.unmodifiableList(myItems);
  }

  public int getSize() {
    return myItems.size();
  }

  public T getElementAt(int index) {
    return myItems.get(index);
  }
}
