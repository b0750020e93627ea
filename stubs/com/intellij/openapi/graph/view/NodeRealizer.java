// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.view.NodeRealizer.
package com.intellij.openapi.graph.view;

public interface NodeRealizer {
  boolean isSelected();

  void setSelected(boolean selected);

  com.intellij.openapi.graph.base.Node getNode();
}
