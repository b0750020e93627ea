/*
 * Callbacks that a header-tree traversal makes for each node, with the node's x, y and height in
 * pixels. Leaf and collapsed rows also receive isFirst and isLast flags, while the expanded
 * callbacks receive only isLast.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure;

interface NodeVisitor<N> {
  void visitLeaf(DsmTreeStructure.TreeNode<N> node, int x, int y, int height, boolean isFirst, boolean isLast);

  void visitCollapsed(DsmTreeStructure.TreeNode<N> node, int x, int y, int height, boolean isFirst, boolean isLast);

  void visitAfterExpanded(DsmTreeStructure.TreeNode<N> node, int x, int y, int height, boolean isLast);

  void visitBeforeExpanded(DsmTreeStructure.TreeNode<N> node, int x, int y, int height, boolean isLast);
}
