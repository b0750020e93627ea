// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.treeView.AbstractTreeBuilder.
package com.intellij.ide.util.treeView;

public interface AbstractTreeBuilder {
}
