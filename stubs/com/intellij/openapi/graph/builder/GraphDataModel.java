// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.builder.GraphDataModel.
package com.intellij.openapi.graph.builder;

public class GraphDataModel<T, U> {
  public java.util.Collection<T> getNodes() {
    return java.util.Collections.emptyList();
  }
}
