// Stand-in for the host IDE (not rebuilt): com.intellij.jam.view.tree.JamAbstractTreeBuilder.
package com.intellij.jam.view.tree;

public class JamAbstractTreeBuilder implements com.intellij.openapi.Disposable, com.intellij.ide.util.treeView.AbstractTreeBuilder {
  private final javax.swing.JTree myTree;
  private final com.intellij.ide.util.treeView.AbstractTreeStructure myTreeStructure;
  private boolean myDisposed;

  public JamAbstractTreeBuilder(javax.swing.JTree tree, com.intellij.ide.util.treeView.AbstractTreeStructure treeStructure) {
    myTree = tree;
    myTreeStructure = treeStructure;
  }

  public JamAbstractTreeBuilder(javax.swing.JTree tree, Object treeStructure) {
    this(tree, treeStructure instanceof com.intellij.ide.util.treeView.AbstractTreeStructure ? (com.intellij.ide.util.treeView.AbstractTreeStructure)treeStructure : null);
  }

  public void init() { }

  /**
   * Updates nothing and hands back a callback that is already done. The IDE's tree builder instead
   * queues a refresh of the tree and completes the callback once that refresh has run.
   */
  public com.intellij.openapi.util.ActionCallback queueUpdate() {
    final com.intellij.openapi.util.ActionCallback callback = new com.intellij.openapi.util.ActionCallback();
    callback.setDone();
    return callback;
  }

  /** The elements (user objects) of the tree's selected nodes. */
  public java.util.Set<Object> getSelectedElements() {
    final java.util.Set<Object> result = new java.util.LinkedHashSet<Object>();
    final javax.swing.tree.TreePath[] paths = myTree == null ? null : myTree.getSelectionPaths();
    if (paths != null) {
      for (javax.swing.tree.TreePath path : paths) {
        final Object node = path.getLastPathComponent();
        result.add(node instanceof javax.swing.tree.DefaultMutableTreeNode ? ((javax.swing.tree.DefaultMutableTreeNode)node).getUserObject() : node);
      }
    }
    return result;
  }

  public com.intellij.ide.util.treeView.AbstractTreeStructure getTreeStructure() {
    return myTreeStructure;
  }

  public boolean isDisposed() {
    return myDisposed;
  }

  public void dispose() {
    myDisposed = true;
  }
  public void initRootNode() { }
  /** The stand-in host shows no tree, so the builder has no UI. */
  public Object getUi() { return null; }
}
