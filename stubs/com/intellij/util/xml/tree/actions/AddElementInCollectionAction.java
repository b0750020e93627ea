// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.tree.actions.AddElementInCollectionAction.
package com.intellij.util.xml.tree.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.util.xml.tree.DomModelTreeView;

/** Adds an element to the collection selected in the tree. */
public class AddElementInCollectionAction extends com.intellij.openapi.actionSystem.AnAction {
  private final DomModelTreeView myTreeView;

  public AddElementInCollectionAction(DomModelTreeView treeView) {
    super("Add");
    myTreeView = treeView;
  }

  protected boolean showAsPopup() {
    return true;
  }

  /**
   * Adds nothing here, unlike the IDE's action.
   */
  public void actionPerformed(AnActionEvent e) {
  }
}
