// Stand-in for the host IDE (not rebuilt): com.intellij.ui.components.JBList.
package com.intellij.ui.components;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;

/**
 * A list that says what it shows when it is empty.
 */
public class JBList extends JList {
  private final com.intellij.util.ui.StatusText myEmptyText = new com.intellij.util.ui.StatusText();

  public JBList() {
    super(new DefaultListModel());
  }

  public JBList(ListModel model) {
    super(model);
  }

  public JBList(Object... items) {
    super(items);
  }

  public com.intellij.util.ui.StatusText getEmptyText() {
    return myEmptyText;
  }
}
