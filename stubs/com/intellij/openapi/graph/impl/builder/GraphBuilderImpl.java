// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.impl.builder.GraphBuilderImpl.
package com.intellij.openapi.graph.impl.builder;

public class GraphBuilderImpl<T, U> {
}
