// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.builder.util.GraphViewUtil.
package com.intellij.openapi.graph.builder.util;

public class GraphViewUtil {
  /** The zoom and layout actions of a graph; the stand-in host's graphs have none. */
  public static com.intellij.openapi.actionSystem.DefaultActionGroup getBasicToolbar(com.intellij.openapi.graph.builder.GraphBuilder builder) { return new com.intellij.openapi.actionSystem.DefaultActionGroup(); }
  /** A structure view showing the overview component; the stand-in host builds none. */
  public static com.intellij.ide.structureView.StructureViewBuilder createStructureViewBuilder(javax.swing.JComponent overview) { return null; }
}
