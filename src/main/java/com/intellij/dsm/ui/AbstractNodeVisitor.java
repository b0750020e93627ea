/*
 * Gives every NodeVisitor callback an empty body, so a subclass overrides only the node kinds it
 * cares about, as the layout and painting visitors do for leaves, collapsed nodes and expanded
 * nodes.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure;

abstract class AbstractNodeVisitor<N> implements NodeVisitor<N> {
  public void visitLeaf(DsmTreeStructure.TreeNode<N> node, int x, int y, int height, boolean isFirst, boolean isLast) {
  }

  public void visitCollapsed(DsmTreeStructure.TreeNode<N> node, int x, int y, int height, boolean isFirst, boolean isLast) {
  }

  public void visitAfterExpanded(DsmTreeStructure.TreeNode<N> node, int x, int y, int height, boolean isLast) {
  }

  public void visitBeforeExpanded(DsmTreeStructure.TreeNode<N> node, int x, int y, int height, boolean isLast) {
  }
}
