// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.treeView.AbstractTreeBuilder.
package com.intellij.ide.util.treeView;

public interface AbstractTreeBuilder {
  default void select(java.lang.Object p0) { }
  default void expand(java.lang.Object p0, java.lang.Runnable p1) { }
  default boolean isDisposed() { return false; }
  default com.intellij.ide.util.treeView.AbstractTreeStructure getTreeStructure() { return null; }
  /**
   * The callback here is never marked done, whereas IntelliJ's builder completes it once the tree
   * update has run.
   */
  default com.intellij.openapi.util.ActionCallback queueUpdate() { return new com.intellij.openapi.util.ActionCallback(); }
}
