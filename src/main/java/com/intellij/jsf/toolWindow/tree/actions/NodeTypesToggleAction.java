/*
 * Toggle action whose checked state is not stored in the action: it reads the visibility of its
 * node type from a JsfNodesConfig and writes changes back there. The tree builder is only asked to
 * refresh afterwards.
 */
package com.intellij.jsf.toolWindow.tree.actions;

import com.intellij.ide.util.treeView.AbstractTreeBuilder;
import com.intellij.jsf.toolWindow.tree.nodes.JsfNodeTypes;
import com.intellij.jsf.toolWindow.tree.nodes.JsfNodesConfig;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;

import javax.swing.Icon;

/**
 * Shows or hides one type of node in the JSF tree and rebuilds the tree.
 */
public class NodeTypesToggleAction extends ToggleAction {
  private final AbstractTreeBuilder myBuilder;
  private final JsfNodesConfig myNodesConfig;
  private final JsfNodeTypes myNodeType;

  public NodeTypesToggleAction(AbstractTreeBuilder builder, JsfNodesConfig nodesConfig, JsfNodeTypes nodeType, String text, Icon icon) {
    // The same text serves as both the action's name and its description.
    super(text, text, icon);
    myBuilder = builder;
    myNodesConfig = nodesConfig;
    myNodeType = nodeType;
  }

  public boolean isSelected(AnActionEvent e) {
    // Reads the shared config, so a change made through another holder of the same config shows
    // here too.
    return myNodesConfig.isShow(myNodeType);
  }

  public void setSelected(AnActionEvent e, boolean state) {
    if (state) {
      myNodesConfig.show(myNodeType);
    }
    else {
      myNodesConfig.hide(myNodeType);
    }
    // The config is updated before the rebuild is queued, so the rebuild sees the new visibility.
    myBuilder.queueUpdate();
  }
}
