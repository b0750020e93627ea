// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.treeView.NodeDescriptor.
package com.intellij.ide.util.treeView;

public interface NodeDescriptor {
}
