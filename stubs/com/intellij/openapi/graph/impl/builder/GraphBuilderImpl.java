// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.impl.builder.GraphBuilderImpl.
package com.intellij.openapi.graph.impl.builder;

import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.GraphDataModel;
import com.intellij.openapi.graph.builder.GraphPresentationModel;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.project.Project;

import java.util.HashMap;
import java.util.Map;

/**
 * Joins a graph, its view and the two models: the graph gets a node for each node of the data model
 * and an edge for each of its edges between two of them; the stand-in host lays out and draws nothing.
 */
public class GraphBuilderImpl<T, U> implements GraphBuilder<T, U> {
  private final Project myProject;
  private final Graph2D myGraph;
  private final Graph2DView myView;
  private final GraphDataModel<T, U> myDataModel;
  private final Map<T, Node> myNodes = new HashMap<T, Node>();
  private final Map<Node, T> myNodeObjects = new HashMap<Node, T>();
  private final Map<U, Edge> myEdges = new HashMap<U, Edge>();
  private final Map<Edge, U> myEdgeObjects = new HashMap<Edge, U>();

  public GraphBuilderImpl(Project project, Graph2D graph, Graph2DView view, GraphDataModel<T, U> dataModel, GraphPresentationModel<T, U> presentationModel) {
    myProject = project;
    myGraph = graph;
    myView = view;
    myDataModel = dataModel;
    graph.setCurrentView(view);
    // The presentation model is only told its builder and is not kept; the host's builder also
    // asks it for realizers, tooltips and actions.
    presentationModel.setGraphBuilder(this);
  }

  public Project getProject() { return myProject; }

  public Graph2D getGraph() { return myGraph; }

  public Graph2DView getView() { return myView; }

  public GraphDataModel<T, U> getGraphDataModel() { return myDataModel; }

  public void initialize() { updateGraph(); }

  /** Rebuilds the graph from the data model, asked for its nodes first. */
  public void updateGraph() {
    myGraph.clear();
    myNodes.clear();
    myNodeObjects.clear();
    myEdges.clear();
    myEdgeObjects.clear();
    for (T object : myDataModel.getNodes()) {
      final Node node = myGraph.createNode();
      myNodes.put(object, node);
      myNodeObjects.put(node, object);
    }
    for (U object : myDataModel.getEdges()) {
      final Node source = myNodes.get(myDataModel.getSourceNode(object));
      final Node target = myNodes.get(myDataModel.getTargetNode(object));
      if (source == null || target == null) continue;
      final Edge edge = myGraph.createEdge(source, target);
      myEdges.put(object, edge);
      myEdgeObjects.put(edge, object);
    }
  }

  public Node getNode(T node) { return myNodes.get(node); }

  public Edge getEdge(U edge) { return myEdges.get(edge); }

  public T getNodeObject(Node node) { return myNodeObjects.get(node); }

  public U getEdgeObject(Edge edge) { return myEdgeObjects.get(edge); }

  public String getNodeName(T node) { return myDataModel.getNodeName(node); }
}
