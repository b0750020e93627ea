// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.project.ProjectManagerAdapter.
package com.intellij.openapi.project;

public abstract class ProjectManagerAdapter implements ProjectManagerListener {
  public void projectOpened(Project project) { }
  public void projectClosed(Project project) { }
}
