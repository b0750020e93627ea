// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.project.ProjectManager.
package com.intellij.openapi.project;

public interface ProjectManager {
  com.intellij.util.messages.Topic<ProjectManagerListener> TOPIC = new com.intellij.util.messages.Topic<ProjectManagerListener>("Project open and close events", ProjectManagerListener.class);
  /** Lists the projects the host (the launcher) has opened; no default project. */
  static ProjectManager getInstance() { return OpenProjects.INSTANCE; }
  Project[] getOpenProjects();
  Project getDefaultProject();

  /** The host opens the project: it is listed, then the application's listeners are told. */
  static void open(Project project) {
    OpenProjects.INSTANCE.myProjects.add(project);
    com.intellij.openapi.application.ApplicationManager.getApplication().getMessageBus().syncPublisher(TOPIC).projectOpened(project);
  }
}

final class OpenProjects implements ProjectManager {
  static final OpenProjects INSTANCE = new OpenProjects();
  final java.util.List<Project> myProjects = new java.util.concurrent.CopyOnWriteArrayList<Project>();

  public Project[] getOpenProjects() { return myProjects.toArray(new Project[0]); }
  public Project getDefaultProject() { return null; }
}
