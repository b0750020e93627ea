// Stand-in for the host IDE (not rebuilt): com.intellij.ui.SortedComboBoxModel.
package com.intellij.ui;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A combo box model that keeps its items sorted by the comparator.
 */
public class SortedComboBoxModel<T> extends AbstractListModel implements ComboBoxModel {
  private final Comparator<? super T> myComparator;
  private final List<T> myItems = new ArrayList<T>();
  private Object mySelected;

  public SortedComboBoxModel(Comparator<? super T> comparator) {
    myComparator = comparator;
  }

  public void add(T item) {
    int index = Collections.binarySearch(myItems, item, myComparator);
    if (index < 0) index = -index - 1;
    myItems.add(index, item);
    fireIntervalAdded(this, index, index);
  }

  public void setAll(Collection<? extends T> items) {
    final int size = myItems.size();
    myItems.clear();
    if (size > 0) fireIntervalRemoved(this, 0, size - 1);
    for (T item : items) add(item);
  }

  public List<T> getItems() {
    return Collections.unmodifiableList(myItems);
  }

  public int getSize() {
    return myItems.size();
  }

  public Object getElementAt(int index) {
    return myItems.get(index);
  }

  public void setSelectedItem(Object item) {
    mySelected = item;
    fireContentsChanged(this, -1, -1);
  }

  public Object getSelectedItem() {
    return mySelected;
  }
}
