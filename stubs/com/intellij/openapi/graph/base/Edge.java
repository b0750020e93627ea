// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.base.Edge.
package com.intellij.openapi.graph.base;

public interface Edge {
  Node source();

  Node target();

  Node opposite(Node node);
}
