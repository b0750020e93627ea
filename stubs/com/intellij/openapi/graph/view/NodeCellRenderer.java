// Stand-in for the host IDE's graph view (not rebuilt): com.intellij.openapi.graph.view.NodeCellRenderer.
package com.intellij.openapi.graph.view;

/** Paints a node's content: the component drawn inside the node. */
public interface NodeCellRenderer {
  javax.swing.JComponent getNodeCellRendererComponent(Graph2DView view, NodeRealizer context, Object value, boolean isSelected);
}
