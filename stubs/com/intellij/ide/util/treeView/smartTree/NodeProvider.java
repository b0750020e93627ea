// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.treeView.smartTree.NodeProvider.
package com.intellij.ide.util.treeView.smartTree;

public interface NodeProvider {
}
