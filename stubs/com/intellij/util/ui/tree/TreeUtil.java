// Stand-in for the host IDE (not rebuilt): com.intellij.util.ui.tree.TreeUtil.
package com.intellij.util.ui.tree;

public class TreeUtil {
  public static void installActions(com.intellij.ui.treeStructure.Tree p0) { }
  /**
   * Expands nothing here, unlike the IDE.
   */
  public static void expandAll(javax.swing.JTree tree) { }
}
