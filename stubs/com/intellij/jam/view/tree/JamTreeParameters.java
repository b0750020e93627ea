// Stand-in for the host IDE (not rebuilt): com.intellij.jam.view.tree.JamTreeParameters.
package com.intellij.jam.view.tree;

public interface JamTreeParameters {
  boolean showMembers();
  boolean isNodeEnabled(com.intellij.ide.util.treeView.NodeDescriptor nodeDescriptor);
}
