// Stand-in for the host IDE (not rebuilt): com.intellij.jam.view.treetable.JamTreeTableView.
package com.intellij.jam.view.treetable;

public abstract class JamTreeTableView implements com.intellij.openapi.Disposable {
  private final com.intellij.openapi.project.Project myProject;
  private final Object myRootDescriptor;
  private final com.intellij.ui.dualView.TreeTableView myTreeTableView = new com.intellij.ui.dualView.TreeTableView();
  private final javax.swing.JPanel myComponent = new javax.swing.JPanel(new java.awt.BorderLayout());

  protected JamTreeTableView(com.intellij.openapi.project.Project project, Object rootDescriptor) {
    myProject = project;
    myRootDescriptor = rootDescriptor;
  }

  protected abstract com.intellij.util.ui.ColumnInfo[] createColumnInfos();

  protected boolean isShowTree() {
    return true;
  }

  protected String getEmptyPaneText() {
    return "";
  }

  protected void init() {
    createColumnInfos();
  }

  public void reset() {
  }

  public com.intellij.ui.dualView.TreeTableView getTreeTableView() {
    return myTreeTableView;
  }

  public javax.swing.JTree getTree() {
    return myTreeTableView.getTree();
  }

  public javax.swing.JComponent getComponent() {
    return myComponent;
  }

  public Object getRootDescriptor() {
    return myRootDescriptor;
  }

  public void dispose() {
  }
  /** @return the descriptor of the selected tree node, or null */
  public com.intellij.ide.util.treeView.NodeDescriptor getSelectedDescriptor() {
    final javax.swing.tree.TreePath path = myTreeTableView.getTree() == null ? null : myTreeTableView.getTree().getSelectionPath();
    Object last = path == null ? null : path.getLastPathComponent();
    if (last instanceof javax.swing.tree.DefaultMutableTreeNode) last = ((javax.swing.tree.DefaultMutableTreeNode)last).getUserObject();
    return last instanceof com.intellij.ide.util.treeView.NodeDescriptor ? (com.intellij.ide.util.treeView.NodeDescriptor)last : null;
  }
}
