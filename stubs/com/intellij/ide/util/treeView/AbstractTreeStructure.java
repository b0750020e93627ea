// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.treeView.AbstractTreeStructure.
package com.intellij.ide.util.treeView;

public abstract class AbstractTreeStructure {
  public abstract Object getRootElement();

  public abstract Object[] getChildElements(Object element);

  /**
   * Returns null here; abstract in the platform.
   */
  public Object getParentElement(Object element) {
    return null;
  }

  public void commit() {
  }

  public boolean hasSomethingToCommit() {
    return false;
  }
}
