// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.treeView.smartTree.NodeProvider.
package com.intellij.ide.util.treeView.smartTree;

public interface NodeProvider<T extends TreeElement> extends TreeAction {
  java.util.Collection<T> provideNodes(TreeElement node);
}
