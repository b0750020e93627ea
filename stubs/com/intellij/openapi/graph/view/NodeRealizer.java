// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.view.NodeRealizer.
package com.intellij.openapi.graph.view;

public interface NodeRealizer {
}
