// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.builder.GraphBuilderFactory.
package com.intellij.openapi.graph.builder;

public interface GraphBuilderFactory {
}
