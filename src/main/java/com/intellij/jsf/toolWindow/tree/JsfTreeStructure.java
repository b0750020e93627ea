/*
 * Tree structure for the JSF tool window: a single JsfTreeRootNode built for the project, plus the
 * node-type config that nodes read through getNodesConfig.
 */
package com.intellij.jsf.toolWindow.tree;

import com.intellij.jsf.toolWindow.tree.nodes.JsfNodesConfig;
import com.intellij.jsf.toolWindow.tree.nodes.JsfTreeRootNode;
import com.intellij.openapi.project.Project;
import com.intellij.ui.treeStructure.SimpleNode;
import com.intellij.ui.treeStructure.SimpleTreeStructure;

public class JsfTreeStructure extends SimpleTreeStructure {
  private final SimpleNode myRoot;
  private JsfNodesConfig myNodesConfig;

  public JsfTreeStructure(Project project,
                          JsfNodesConfig nodesConfig) {
    myNodesConfig = nodesConfig;
    myRoot = new JsfTreeRootNode(project, this);
  }

  public Object getRootElement() {
    return myRoot;
  }

  public JsfNodesConfig getNodesConfig() {
    return myNodesConfig;
  }

  /**
   * Children of every node are built in the background rather than on the UI thread.
   */
  public boolean isToBuildChildrenInBackground(Object element) {
    return true;
  }
}
