// Stand-in for the host IDE's graph library (not rebuilt): the graph that GraphManager creates, holding nodes and edges and their selection; it is not drawn.
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.EdgeCursor;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.view.EdgeRealizer;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.NodeRealizer;

import java.util.ArrayList;
import java.util.List;

public class PlainGraph2D implements Graph2D {
  private final List<PlainNode> myNodes = new ArrayList<PlainNode>();
  private final List<PlainEdge> myEdges = new ArrayList<PlainEdge>();
  private Object myCurrentView;

  public Object getCurrentView() { return myCurrentView; }

  public void setCurrentView(Object view) { myCurrentView = view; }

  public Node createNode() {
    final PlainNode node = new PlainNode();
    myNodes.add(node);
    return node;
  }

  public Edge createEdge(Node source, Node target) {
    final PlainEdge edge = new PlainEdge((PlainNode)source, (PlainNode)target);
    myEdges.add(edge);
    edge.mySource.myOut.add(edge);
    edge.myTarget.myIn.add(edge);
    return edge;
  }

  public void clear() {
    myNodes.clear();
    myEdges.clear();
  }

  public Node[] getNodeArray() { return myNodes.toArray(new Node[0]); }

  public Edge[] getEdgeArray() { return myEdges.toArray(new Edge[0]); }

  /**
   * Each node is its own realizer here, while the host gives every node a separate realizer object
   * that holds its drawing state.
   */
  public NodeRealizer getRealizer(Node node) { return (PlainNode)node; }

  public EdgeRealizer getRealizer(Edge edge) { return (PlainEdge)edge; }

  public void unselectAll() {
    for (PlainNode node : myNodes) node.setSelected(false);
    for (PlainEdge edge : myEdges) edge.setSelected(false);
  }

  /** A node is its own realizer: it only keeps whether it is selected. */
  private static class PlainNode implements Node, NodeRealizer {
    private final List<Edge> myIn = new ArrayList<Edge>();
    private final List<Edge> myOut = new ArrayList<Edge>();
    private boolean mySelected;

    public EdgeCursor inEdges() { return cursor(myIn); }

    public EdgeCursor outEdges() { return cursor(myOut); }

    public boolean isSelected() { return mySelected; }

    public void setSelected(boolean selected) { mySelected = selected; }

    public Node getNode() { return this; }
  }

  private static class PlainEdge implements Edge, EdgeRealizer {
    private final PlainNode mySource;
    private final PlainNode myTarget;
    private boolean mySelected;

    PlainEdge(PlainNode source, PlainNode target) {
      mySource = source;
      myTarget = target;
    }

    public Node source() { return mySource; }

    public Node target() { return myTarget; }

    public Node opposite(Node node) { return node == mySource ? myTarget : mySource; }

    public boolean isSelected() { return mySelected; }

    public void setSelected(boolean selected) { mySelected = selected; }
  }

  private static EdgeCursor cursor(final List<Edge> edges) {
    return new EdgeCursor() {
      private int myIndex;

      public int size() { return edges.size(); }

      public boolean ok() { return myIndex < edges.size(); }

      public Edge edge() { return edges.get(myIndex); }

      public void next() { myIndex++; }
    };
  }
}
