package com.intellij.dsm.model.classes;

import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.openapi.util.Pair;

import javax.swing.Icon;

/**
 * A tree node that knows its parent; a node can be moved under another parent (a cycle node takes its members).
 */
abstract class NodeImpl<N> implements DsmTreeStructure.TreeNode<N> {
  /**
   * One shared empty array: nodes report no cycles unless a subclass overrides getCycles.
   */
  @SuppressWarnings("unchecked")
  private static final Pair<Integer, Integer>[] NO_CYCLES = new Pair[0];

  private DsmTreeStructure.TreeNode<N> myParent;

  protected NodeImpl(DsmTreeStructure.TreeNode<N> parent) {
    myParent = parent;
  }

  public DsmTreeStructure.TreeNode<N> getParent() {
    return myParent;
  }

  public void setParent(DsmTreeStructure.TreeNode<N> parent) {
    // Used when a node is moved under another parent, such as a cycle node.
    myParent = parent;
  }

  public Pair<Integer, Integer>[] getCycles() {
    return NO_CYCLES;
  }

  public boolean isAutoExpand() {
    return false;
  }

  public Icon getIcon() {
    return null;
  }

  public String toString() {
    return getFullName();
  }
}
