// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.builder.GraphBuilder.
package com.intellij.openapi.graph.builder;

public interface GraphBuilder<T, U> extends com.intellij.openapi.Disposable {
  /** Builds the graph the first time; the stand-in host draws no graph. */
  default void initialize() { }
  default GraphDataModel<T, U> getGraphDataModel() { return new GraphDataModel<T, U>(); }

  default void updateGraph() { }

  default void queueUpdate() { updateGraph(); }

  default com.intellij.openapi.graph.view.Graph2D getGraph() { return null; }

  default com.intellij.openapi.graph.view.Graph2DView getView() { return null; }

  default void dispose() { }
}
