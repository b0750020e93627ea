// Stand-in for the host IDE (not rebuilt): com.intellij.ui.treeStructure.actions.CollapseAllAction.
package com.intellij.ui.treeStructure.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;

import javax.swing.JTree;

public class CollapseAllAction extends com.intellij.openapi.actionSystem.AnAction {
  private final JTree myTree;

  public CollapseAllAction(JTree tree) {
    super("Collapse All");
    myTree = tree;
  }

  public void actionPerformed(AnActionEvent e) {
    for (int i = myTree.getRowCount() - 1; i >= 0; i--) myTree.collapseRow(i);
  }
}
