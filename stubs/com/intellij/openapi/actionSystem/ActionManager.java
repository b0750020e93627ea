// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.ActionManager.
package com.intellij.openapi.actionSystem;

public interface ActionManager {
  static com.intellij.openapi.actionSystem.ActionManager getInstance() { return com.intellij.openapi.actionSystem.impl.ActionManagerImpl.INSTANCE; }

  /** A toolbar of the group's actions: a button each, which runs the action with the target component's data. */
  default com.intellij.openapi.actionSystem.ActionToolbar createActionToolbar(java.lang.String place, com.intellij.openapi.actionSystem.DefaultActionGroup group, boolean horizontal) {
    final javax.swing.JPanel panel = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));
    final javax.swing.JComponent[] target = {panel};
    // Separators are dropped and update is never run, unlike the IDE's toolbar.
    for (AnAction action : group.getChildren(null)) {
      if (action instanceof Separator) continue;
      final javax.swing.JButton button = new javax.swing.JButton(action.getTemplatePresentation().getText(), action.getTemplatePresentation().getIcon());
      button.addActionListener(e -> {
        final java.awt.Component component = target[0];
        action.actionPerformed(new AnActionEvent(dataId -> component instanceof DataProvider ? ((DataProvider)component).getData(dataId) : null));
      });
      panel.add(button);
    }
    return new ActionToolbar() {
      public javax.swing.JComponent getComponent() { return panel; }
      public void setTargetComponent(javax.swing.JComponent component) { target[0] = component; }
    };
  }

  /** The action or group the descriptor registers under the id (created once); null for any other id. */
  com.intellij.openapi.actionSystem.AnAction getAction(java.lang.String id);

  /** A popup menu of the group's actions. */
  default ActionPopupMenu createActionPopupMenu(String place, ActionGroup group) {
    final javax.swing.JPopupMenu menu = new javax.swing.JPopupMenu();
    for (AnAction action : group.getChildren(null)) {
      final javax.swing.JMenuItem item = new javax.swing.JMenuItem(action.getTemplatePresentation().getText(), action.getTemplatePresentation().getIcon());
      // Events here carry no data.
      item.addActionListener(e -> action.actionPerformed(new AnActionEvent(dataId -> null)));
      menu.add(item);
    }
    return () -> menu;
  }
}
