// Stand-in for the host IDE (not rebuilt): com.intellij.ide.CommonActionsManager.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

/** Makes the common tree actions: each runs the expander it is given. */
public interface CommonActionsManager {
  /**
   * A new manager on each call here; the IDE gives one shared service.
   */
  static com.intellij.ide.CommonActionsManager getInstance() { return new CommonActionsManager() { }; }
  default AnAction createExpandAllAction(final com.intellij.ide.TreeExpander expander, java.awt.Component component) {
    return new AnAction("Expand All") {
      public void actionPerformed(AnActionEvent e) { expander.expandAll(); }
    };
  }
  default AnAction createCollapseAllAction(final com.intellij.ide.TreeExpander expander, java.awt.Component component) {
    return new AnAction("Collapse All") {
      public void actionPerformed(AnActionEvent e) { expander.collapseAll(); }
    };
  }
}
