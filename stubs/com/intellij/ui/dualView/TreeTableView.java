// Stand-in for the host IDE (not rebuilt): com.intellij.ui.dualView.TreeTableView.
package com.intellij.ui.dualView;

public class TreeTableView extends javax.swing.JTable {
  private final javax.swing.JTree myTree = new javax.swing.JTree();

  /**
   * This tree is a new, empty one not tied to the table, while the real one draws the table's tree
   * column.
   */
  public javax.swing.JTree getTree() {
    return myTree;
  }
}
