// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.GraphManager.
package com.intellij.openapi.graph;

public interface GraphManager {
}
