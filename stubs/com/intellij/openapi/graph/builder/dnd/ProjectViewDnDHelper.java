// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.builder.dnd.ProjectViewDnDHelper.
package com.intellij.openapi.graph.builder.dnd;

public class ProjectViewDnDHelper {
  public static ProjectViewDnDHelper getInstance(com.intellij.openapi.project.Project project) {
    return new ProjectViewDnDHelper();
  }

  /** The stand-in host has no project view to drag from. */
  public void addProjectViewDnDSupport(com.intellij.openapi.graph.builder.GraphBuilder builder, ProjectViewDnDSupport support) {
  }
}
