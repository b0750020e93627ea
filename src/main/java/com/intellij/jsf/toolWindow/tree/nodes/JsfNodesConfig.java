/*
 * Set of node types currently shown in the tree, starting with managed beans and components only.
 * Every read and write is synchronized on this object, so callers on different threads see one
 * consistent set.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.util.containers.HashSet;

import java.util.Set;

public class JsfNodesConfig {
  private Set<JsfNodeTypes> myShowNodeTypes = new HashSet<JsfNodeTypes>();

  public JsfNodesConfig() {
    myShowNodeTypes.add(JsfNodeTypes.MANAGED_BEANS);
    myShowNodeTypes.add(JsfNodeTypes.COMPONENT);
  }

  public synchronized boolean isShow(JsfNodeTypes nodeType) {
    return myShowNodeTypes.contains(nodeType);
  }

  public synchronized void show(JsfNodeTypes nodeType) {
    myShowNodeTypes.add(nodeType);
  }

  public synchronized void hide(JsfNodeTypes nodeType) {
    myShowNodeTypes.remove(nodeType);
  }

  /**
   * Clears every type, including LIBRARIES, whatever argument is passed.
   */
  public synchronized void hideAll(JsfNodeTypes nodeType) {
    myShowNodeTypes.clear();
  }
}
