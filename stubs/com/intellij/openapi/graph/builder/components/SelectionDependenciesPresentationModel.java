// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.builder.components.SelectionDependenciesPresentationModel.
package com.intellij.openapi.graph.builder.components;

import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.GraphPresentationModel;
import com.intellij.openapi.graph.view.Graph2D;

/** A presentation model that is told its builder by the builder. */
public abstract class SelectionDependenciesPresentationModel<T, U> implements GraphPresentationModel<T, U>, com.intellij.openapi.Disposable {
  private final Graph2D myGraph;
  private GraphBuilder myBuilder;

  public SelectionDependenciesPresentationModel(Graph2D graph) {
    myGraph = graph;
  }

  public void setGraphBuilder(GraphBuilder builder) {
    myBuilder = builder;
  }

  public GraphBuilder getGraphBuilder() {
    return myBuilder;
  }

  public Graph2D getGraph() {
    return myGraph;
  }

  public void dispose() {
  }
}
