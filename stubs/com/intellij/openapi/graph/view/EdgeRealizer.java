// Stand-in for the host IDE's graph view (not rebuilt): com.intellij.openapi.graph.view.EdgeRealizer.
package com.intellij.openapi.graph.view;

public interface EdgeRealizer {
  boolean isSelected();

  void setSelected(boolean selected);
}
