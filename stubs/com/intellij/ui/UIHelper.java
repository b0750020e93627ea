// Stand-in for the host IDE (not rebuilt): com.intellij.ui.UIHelper.
package com.intellij.ui;

public interface UIHelper {
  /**
   * These install nothing here, unlike the IDE helper.
   */
  default void installTreeTableSpeedSearch(com.intellij.ui.dualView.TreeTableView treeTable) { }

  default void installTreeSpeedSearch(javax.swing.JTree tree) { }

  default void installListSpeedSearch(javax.swing.JList list) { }
  /** Typing in the list selects the item whose text (as the function gives it) starts with it; the stand-in installs nothing. */
  default void installListSpeedSearch(javax.swing.JList list, com.intellij.util.Function<Object, String> elementTextDelegate) { }
}
