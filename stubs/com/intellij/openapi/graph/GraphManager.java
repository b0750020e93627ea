// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.GraphManager.
package com.intellij.openapi.graph;

public interface GraphManager {
  static GraphManager getGraphManager() { return com.intellij.openapi.components.impl.EmptyServices.create(GraphManager.class); }

  default com.intellij.openapi.graph.view.Graph2D createGraph2D() { return null; }

  default com.intellij.openapi.graph.view.Graph2DView createGraph2DView() { return null; }

  default javax.swing.JComponent createOverview(com.intellij.openapi.graph.view.Graph2DView view) { return null; }
}
