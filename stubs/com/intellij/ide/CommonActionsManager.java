// Stand-in for the host IDE (not rebuilt): com.intellij.ide.CommonActionsManager.
package com.intellij.ide;

public interface CommonActionsManager {
  static com.intellij.ide.CommonActionsManager getInstance() { return com.intellij.openapi.components.impl.EmptyServices.create(CommonActionsManager.class); }
  default com.intellij.openapi.actionSystem.AnAction createExpandAllAction(com.intellij.ide.TreeExpander expander, java.awt.Component component) { return null; }
  default com.intellij.openapi.actionSystem.AnAction createCollapseAllAction(com.intellij.ide.TreeExpander expander, java.awt.Component component) { return null; }
}
