// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.project.ProjectManagerListener.
package com.intellij.openapi.project;

public interface ProjectManagerListener {
  void projectOpened(Project project);

  void projectClosed(Project project);
}
