// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.builder.components.SelectionDependenciesPresentationModel.
package com.intellij.openapi.graph.builder.components;

public class SelectionDependenciesPresentationModel<T, U> {
}
