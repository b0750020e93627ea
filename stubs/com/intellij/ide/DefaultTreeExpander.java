// Stand-in for the host IDE (not rebuilt): com.intellij.ide.DefaultTreeExpander.
package com.intellij.ide;

public class DefaultTreeExpander implements TreeExpander {
  private final javax.swing.JTree myTree;
  public DefaultTreeExpander(javax.swing.JTree tree) { myTree = tree; }
  public void expandAll() { for (int i = 0; i < myTree.getRowCount(); i++) myTree.expandRow(i); }
  public void collapseAll() { for (int i = myTree.getRowCount() - 1; i > 0; i--) myTree.collapseRow(i); }
}
