// Stand-in for the host IDE (not rebuilt): com.intellij.util.EditSourceOnDoubleClickHandler.
package com.intellij.util;

public interface EditSourceOnDoubleClickHandler {
  /**
   * Installs nothing here; the real handler opens the selected node's source on a double-click.
   */
  static void install(com.intellij.ui.treeStructure.Tree p0) { }
}
