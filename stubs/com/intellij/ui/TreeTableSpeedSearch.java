// Stand-in for the host IDE (not rebuilt): com.intellij.ui.TreeTableSpeedSearch.
package com.intellij.ui;

public class TreeTableSpeedSearch {
  /**
   * Nothing is installed here; the IDE class adds typing search to the tree table.
   */
  public TreeTableSpeedSearch(com.intellij.ui.dualView.TreeTableView component) {
  }
}
