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

  /** The graph's node / edge for a model object, and back; the stand-in host's graphs hold none. */
  default com.intellij.openapi.graph.base.Node getNode(T node) { return null; }

  default com.intellij.openapi.graph.base.Edge getEdge(U edge) { return null; }

  default T getNodeObject(com.intellij.openapi.graph.base.Node node) { return null; }

  default U getEdgeObject(com.intellij.openapi.graph.base.Edge edge) { return null; }

  default String getNodeName(T node) { return null; }

  default com.intellij.openapi.project.Project getProject() { return null; }

  default javax.swing.JComponent getOverview() { return null; }
}
