// Stand-in for the host IDE (not rebuilt): com.intellij.ui.treeStructure.SimpleTree.
package com.intellij.ui.treeStructure;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/** A tree of SimpleNodes, each the user object of its tree node. */
public class SimpleTree extends JTree {
  public SimpleNode getSelectedNode() {
    final TreePath path = getSelectionPath();
    if (path == null || !(path.getLastPathComponent() instanceof DefaultMutableTreeNode)) return null;
    final Object node = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
    return node instanceof SimpleNode ? (SimpleNode)node : null;
  }
}
