// Stand-in for the host IDE (not rebuilt): com.intellij.ui.treeStructure.actions.ExpandAllAction.
package com.intellij.ui.treeStructure.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;

import javax.swing.JTree;

public class ExpandAllAction extends com.intellij.openapi.actionSystem.AnAction {
  private final JTree myTree;

  public ExpandAllAction(JTree tree) {
    super("Expand All");
    myTree = tree;
  }

  public void actionPerformed(AnActionEvent e) {
    for (int i = 0; i < myTree.getRowCount(); i++) myTree.expandRow(i);
  }
}
