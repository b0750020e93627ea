// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.ActionManager.
package com.intellij.openapi.actionSystem;

public interface ActionManager {
  static com.intellij.openapi.actionSystem.ActionManager getInstance() { return com.intellij.openapi.actionSystem.impl.ActionManagerImpl.INSTANCE; }
  default com.intellij.openapi.actionSystem.ActionToolbar createActionToolbar(java.lang.String p0, com.intellij.openapi.actionSystem.DefaultActionGroup p1, boolean p2) { return null; }
  default com.intellij.openapi.actionSystem.AnAction getAction(java.lang.String p0) { return null; }
  /** A popup menu of the group's actions. */
  default ActionPopupMenu createActionPopupMenu(String place, ActionGroup group) {
    final javax.swing.JPopupMenu menu = new javax.swing.JPopupMenu();
    for (AnAction action : group.getChildren(null)) {
      final javax.swing.JMenuItem item = new javax.swing.JMenuItem(action.getTemplatePresentation().getText(), action.getTemplatePresentation().getIcon());
      item.addActionListener(e -> action.actionPerformed(new AnActionEvent(dataId -> null)));
      menu.add(item);
    }
    return () -> menu;
  }
}
