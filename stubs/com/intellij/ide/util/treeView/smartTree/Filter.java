// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.treeView.smartTree.Filter.
package com.intellij.ide.util.treeView.smartTree;

public interface Filter {
  Filter[] EMPTY_ARRAY = new Filter[0];
}
