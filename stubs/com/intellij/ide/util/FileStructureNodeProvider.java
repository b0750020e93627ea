// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.FileStructureNodeProvider.
package com.intellij.ide.util;

public interface FileStructureNodeProvider<T extends com.intellij.ide.util.treeView.smartTree.TreeElement>
  extends com.intellij.ide.util.treeView.smartTree.NodeProvider<T> {
  String getCheckBoxText();

  com.intellij.openapi.actionSystem.Shortcut[] getShortcut();
}
