// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.view.Graph2D.
package com.intellij.openapi.graph.view;

public interface Graph2D {
  Object getCurrentView();
}
