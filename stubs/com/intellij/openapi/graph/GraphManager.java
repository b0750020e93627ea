// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.GraphManager.
package com.intellij.openapi.graph;

/** Gives plain graphs and views: a view is a blank component (the host's renderer is not rebuilt). */
public interface GraphManager {
  static GraphManager getGraphManager() { return new GraphManager() { }; }

  default com.intellij.openapi.graph.view.Graph2D createGraph2D() { return new com.intellij.openapi.graph.impl.view.PlainGraph2D(); }

  default com.intellij.openapi.graph.view.Graph2DView createGraph2DView() {
    final javax.swing.JPanel component = new javax.swing.JPanel();
    return new com.intellij.openapi.graph.view.Graph2DView() {
      public javax.swing.JComponent getJComponent() { return component; }

      public javax.swing.JComponent getComponent() { return component; }
    };
  }

  /**
   * Gives null here, where the host builds an overview component.
   */
  default javax.swing.JComponent createOverview(com.intellij.openapi.graph.view.Graph2DView view) { return null; }
}
