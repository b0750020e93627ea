// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.treeView.smartTree.Grouper.
package com.intellij.ide.util.treeView.smartTree;

public interface Grouper {
  Grouper[] EMPTY_ARRAY = new Grouper[0];
}
