// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.view.Graph2D.
package com.intellij.openapi.graph.view;

public interface Graph2D {
  Object getCurrentView();

  void setCurrentView(Object view);

  com.intellij.openapi.graph.base.Node createNode();

  com.intellij.openapi.graph.base.Edge createEdge(com.intellij.openapi.graph.base.Node source, com.intellij.openapi.graph.base.Node target);

  void clear();

  com.intellij.openapi.graph.base.Node[] getNodeArray();

  com.intellij.openapi.graph.base.Edge[] getEdgeArray();

  NodeRealizer getRealizer(com.intellij.openapi.graph.base.Node node);

  EdgeRealizer getRealizer(com.intellij.openapi.graph.base.Edge edge);

  void unselectAll();
}
