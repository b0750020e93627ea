// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.builder.GraphPresentationModel.
package com.intellij.openapi.graph.builder;

import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.graph.view.EditMode;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.NodeRealizer;

/** How a graph builder shows and edits the nodes (T) and edges (U) of its data model. */
public interface GraphPresentationModel<T, U> {
  void setGraphBuilder(GraphBuilder builder);

  NodeRealizer getNodeRealizer(T node);

  String getNodeTooltip(T node);

  String getEdgeTooltip(U edge);

  boolean editNode(T node);

  boolean editEdge(U edge);

  DefaultActionGroup getNodeActionGroup(T node);

  DefaultActionGroup getEdgeActionGroup(U edge);

  DefaultActionGroup getPaperActionGroup();

  void customizeSettings(Graph2DView view, EditMode editMode);

  EdgeCreationPolicy<T> getEdgeCreationPolicy();
}
