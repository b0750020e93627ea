// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.builder.dnd.ProjectViewDnDHelper.
package com.intellij.openapi.graph.builder.dnd;

public class ProjectViewDnDHelper {
}
