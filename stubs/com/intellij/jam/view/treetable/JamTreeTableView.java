// Stand-in for the host IDE (not rebuilt): com.intellij.jam.view.treetable.JamTreeTableView.
package com.intellij.jam.view.treetable;

public abstract class JamTreeTableView implements com.intellij.util.xml.ui.CommittablePanel {
  private final com.intellij.openapi.project.Project myProject;
  private final Object myRootDescriptor;
  private final com.intellij.ui.dualView.TreeTableView myTreeTableView = new com.intellij.ui.dualView.TreeTableView();
  /**
   * Nothing is ever added to this panel, so the component stays empty. The IDE's view places its
   * tree table inside the component it returns.
   */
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

  private com.intellij.util.ui.ColumnInfo[] myColumnInfos;
  /** Cached cell values by the tree path (list of elements) of a node. */
  private final java.util.Map<java.util.List<Object>, java.util.List<Object>> myCachedValues = new java.util.HashMap<java.util.List<Object>, java.util.List<Object>>();

  protected void init() {
    myColumnInfos = createColumnInfos();
  }

  public com.intellij.util.ui.ColumnInfo[] getColumnInfos() {
    if (myColumnInfos == null) myColumnInfos = createColumnInfos();
    return myColumnInfos;
  }

  public com.intellij.openapi.project.Project getProject() {
    return myProject;
  }

  public void commit() {
  }

  public void reset() {
    myCachedValues.clear();
    cacheValues();
  }

  protected void cacheValues() {
  }

  protected java.util.List<Object> getEmptyColumnValues() {
    return java.util.Collections.nCopies(getColumnInfos().length, null);
  }

  private java.util.List<Object> getRow(Object[] path) {
    java.util.List<Object> key = java.util.Arrays.asList(path);
    java.util.List<Object> row = myCachedValues.get(key);
    if (row == null) myCachedValues.put(key, row = new java.util.ArrayList<Object>(getEmptyColumnValues()));
    return row;
  }

  protected void setCachedValue(Object value, int column, Object[] path) {
    getRow(path).set(column, value);
  }

  protected void setCachedValues(Object value, java.util.Set<Integer> columns, Object[] path) {
    for (Integer column : columns) setCachedValue(value, column, path);
  }

  /** The cached value of the node at the path in the column, or null. */
  public Object getCachedValue(Object[] path, int column) {
    java.util.List<Object> row = myCachedValues.get(java.util.Arrays.asList(path));
    return row == null ? null : row.get(column);
  }

  public Object getData(String dataId) {
    return null;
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
