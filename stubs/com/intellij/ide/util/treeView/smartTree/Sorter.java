// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.treeView.smartTree.Sorter.
package com.intellij.ide.util.treeView.smartTree;

public interface Sorter {
  Sorter[] EMPTY_ARRAY = new Sorter[0];
}
