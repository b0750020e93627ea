// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.base.Node.
package com.intellij.openapi.graph.base;

public interface Node {
  EdgeCursor inEdges();

  EdgeCursor outEdges();
}
