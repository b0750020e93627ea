// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.treeView.smartTree.ActionPresentation.
package com.intellij.ide.util.treeView.smartTree;

public interface ActionPresentation {
  String getText();

  String getDescription();

  javax.swing.Icon getIcon();
}
