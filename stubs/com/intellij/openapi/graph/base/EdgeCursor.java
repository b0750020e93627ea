// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.base.EdgeCursor.
package com.intellij.openapi.graph.base;

public interface EdgeCursor {
  int size();

  boolean ok();

  Edge edge();

  void next();
}
