// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.impl.builder.GraphBuilderImpl.
package com.intellij.openapi.graph.impl.builder;

import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.GraphDataModel;
import com.intellij.openapi.graph.builder.GraphPresentationModel;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.project.Project;

/** Joins a graph, its view and the two models; the stand-in host lays out and draws nothing. */
public class GraphBuilderImpl<T, U> implements GraphBuilder<T, U> {
  private final Project myProject;
  private final Graph2D myGraph;
  private final Graph2DView myView;
  private final GraphDataModel<T, U> myDataModel;

  public GraphBuilderImpl(Project project, Graph2D graph, Graph2DView view, GraphDataModel<T, U> dataModel, GraphPresentationModel<T, U> presentationModel) {
    myProject = project;
    myGraph = graph;
    myView = view;
    myDataModel = dataModel;
    presentationModel.setGraphBuilder(this);
  }

  public Project getProject() { return myProject; }

  public Graph2D getGraph() { return myGraph; }

  public Graph2DView getView() { return myView; }

  public GraphDataModel<T, U> getGraphDataModel() { return myDataModel; }
}
