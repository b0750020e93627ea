// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.builder.util.GraphViewUtil.
package com.intellij.openapi.graph.builder.util;

public class GraphViewUtil {
}
