// Stand-in for the host IDE (not rebuilt): com.intellij.ui.PopupHandler.
package com.intellij.ui;

public interface PopupHandler {
  /** Shows the group's actions as a popup menu when the tree is asked for its context menu. */
  static void installPopupHandler(com.intellij.ui.treeStructure.Tree tree, String groupId, String place) {
    tree.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(java.awt.event.MouseEvent e) { popup(e); }
      public void mouseReleased(java.awt.event.MouseEvent e) { popup(e); }
      private void popup(java.awt.event.MouseEvent e) {
        final com.intellij.openapi.actionSystem.AnAction group = com.intellij.openapi.actionSystem.ActionManager.getInstance().getAction(groupId);
        if (!e.isPopupTrigger() || !(group instanceof com.intellij.openapi.actionSystem.ActionGroup)) return;
        com.intellij.openapi.actionSystem.ActionManager.getInstance().createActionPopupMenu(place, (com.intellij.openapi.actionSystem.ActionGroup)group)
          .getComponent().show(e.getComponent(), e.getX(), e.getY());
      }
    });
  }
}
