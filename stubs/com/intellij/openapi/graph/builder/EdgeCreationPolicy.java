// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.builder.EdgeCreationPolicy.
package com.intellij.openapi.graph.builder;

public abstract class EdgeCreationPolicy<T> {
  public abstract boolean acceptSource(T source);

  public abstract boolean acceptTarget(T target);
}
