// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.tree.actions.DeleteDomElement.
package com.intellij.util.xml.tree.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.ui.treeStructure.SimpleNode;
import com.intellij.util.xml.tree.AbstractDomElementNode;
import com.intellij.util.xml.tree.DomModelTreeView;

/** Deletes the element selected in the tree. */
public class DeleteDomElement extends com.intellij.openapi.actionSystem.AnAction {
  private final DomModelTreeView myTreeView;

  public DeleteDomElement(DomModelTreeView treeView) {
    super("Delete");
    myTreeView = treeView;
  }

  public void actionPerformed(AnActionEvent e) {
    final SimpleNode node = myTreeView.getTree().getSelectedNode();
    // Undefines the selected element at once. The IDE's action first asks the user to confirm.
    if (node instanceof AbstractDomElementNode && ((AbstractDomElementNode)node).getDomElement() != null) {
      ((AbstractDomElementNode)node).getDomElement().undefine();
    }
  }
}
