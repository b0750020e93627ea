// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.builder.GraphBuilderFactory.
package com.intellij.openapi.graph.builder;

import com.intellij.openapi.graph.impl.builder.GraphBuilderImpl;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.project.Project;

public interface GraphBuilderFactory {
  static GraphBuilderFactory getInstance(final Project project) {
    return new GraphBuilderFactory() {
      public <T, U> GraphBuilder<T, U> createGraphBuilder(Graph2D graph, Graph2DView view, GraphDataModel<T, U> model, GraphPresentationModel<T, U> presentationModel) {
        return new GraphBuilderImpl<T, U>(project, graph, view, model, presentationModel);
      }
    };
  }

  <T, U> GraphBuilder<T, U> createGraphBuilder(Graph2D graph, Graph2DView view, GraphDataModel<T, U> model, GraphPresentationModel<T, U> presentationModel);
}
