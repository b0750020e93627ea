// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.builder.util.GraphViewUtil.
package com.intellij.openapi.graph.builder.util;

public class GraphViewUtil {
  /** The stand-in host's views ask no data providers. */
  public static void addDataProvider(com.intellij.openapi.graph.view.Graph2DView view, com.intellij.openapi.actionSystem.DataProvider provider) { }
  public static javax.swing.JComponent createCommonToolbarPane(com.intellij.openapi.graph.builder.GraphBuilder builder) { return new javax.swing.JPanel(); }
  /** The stand-in host draws no nodes. */
  public static com.intellij.openapi.graph.view.NodeRealizer createNodeRealizer(String configuration, com.intellij.openapi.graph.view.NodeCellRenderer renderer) { return null; }
  /** The zoom and layout actions of a graph; the stand-in host's graphs have none. */
  public static com.intellij.openapi.actionSystem.DefaultActionGroup getBasicToolbar(com.intellij.openapi.graph.builder.GraphBuilder builder) { return new com.intellij.openapi.actionSystem.DefaultActionGroup(); }
  /** A structure view showing the overview component; the stand-in host builds none. */
  public static com.intellij.ide.structureView.StructureViewBuilder createStructureViewBuilder(javax.swing.JComponent overview) { return null; }
}
