// Stand-in for the host IDE (not rebuilt): com.intellij.ui.TreeSpeedSearch.
package com.intellij.ui;

public class TreeSpeedSearch {
  /**
   * Nothing is installed here; the IDE class adds typing search to the tree.
   */
  public TreeSpeedSearch(javax.swing.JTree tree) { }
}
