// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.project.ProjectManager.
package com.intellij.openapi.project;

public interface ProjectManager {
  com.intellij.util.messages.Topic<ProjectManagerListener> TOPIC = new com.intellij.util.messages.Topic<ProjectManagerListener>("Project open and close events", ProjectManagerListener.class);
  static ProjectManager getInstance() { return com.intellij.openapi.components.impl.EmptyServices.create(ProjectManager.class); }
  Project[] getOpenProjects();
  Project getDefaultProject();
}
