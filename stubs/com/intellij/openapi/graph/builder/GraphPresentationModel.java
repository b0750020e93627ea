// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.builder.GraphPresentationModel.
package com.intellij.openapi.graph.builder;

public interface GraphPresentationModel<T, U> {
}
