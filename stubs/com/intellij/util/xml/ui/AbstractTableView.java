// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.AbstractTableView.
package com.intellij.util.xml.ui;

public interface AbstractTableView {
  enum ToolbarPosition { TOP, BOTTOM, LEFT, RIGHT }
}
