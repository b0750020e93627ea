// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.treeView.smartTree.TreeElement.
package com.intellij.ide.util.treeView.smartTree;

public interface TreeElement {
  TreeElement[] getChildren();
  TreeElement[] EMPTY_ARRAY = new TreeElement[0];
}
