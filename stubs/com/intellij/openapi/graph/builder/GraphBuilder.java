// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.builder.GraphBuilder.
package com.intellij.openapi.graph.builder;

public interface GraphBuilder<T, U> {
}
