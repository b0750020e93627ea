// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.view.Graph2DView.
package com.intellij.openapi.graph.view;

public interface Graph2DView {
  javax.swing.JComponent getJComponent();

  javax.swing.JComponent getComponent();
}
