// Stand-in for the host IDE (not rebuilt): com.intellij.ui.PopupHandler.
package com.intellij.ui;

public interface PopupHandler {
  static void installPopupHandler(com.intellij.ui.treeStructure.Tree p0, java.lang.String p1, java.lang.String p2) { }
}
