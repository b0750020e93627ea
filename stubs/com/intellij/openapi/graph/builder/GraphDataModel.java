// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.builder.GraphDataModel.
package com.intellij.openapi.graph.builder;

/**
 * Gives empty or null here; the host leaves these abstract.
 */
public class GraphDataModel<T, U> {
  public java.util.Collection<T> getNodes() {
    return java.util.Collections.emptyList();
  }

  public java.util.Collection<U> getEdges() {
    return java.util.Collections.emptyList();
  }

  public T getSourceNode(U edge) {
    return null;
  }

  public T getTargetNode(U edge) {
    return null;
  }

  public String getNodeName(T node) {
    return null;
  }

  public String getEdgeName(U edge) {
    return null;
  }
}
