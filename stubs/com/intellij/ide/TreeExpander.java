// Stand-in for the host IDE (not rebuilt): com.intellij.ide.TreeExpander.
package com.intellij.ide;

public interface TreeExpander {
  void expandAll();
  void collapseAll();
}
