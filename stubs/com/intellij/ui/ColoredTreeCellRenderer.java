// Stand-in for the host IDE (not rebuilt): com.intellij.ui.ColoredTreeCellRenderer.
package com.intellij.ui;

public interface ColoredTreeCellRenderer {
  void append(String fragment, SimpleTextAttributes attributes);
}
