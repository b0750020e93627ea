// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.treeView.smartTree.TreeAction.
package com.intellij.ide.util.treeView.smartTree;

public interface TreeAction {
  ActionPresentation getPresentation();

  String getName();
}
