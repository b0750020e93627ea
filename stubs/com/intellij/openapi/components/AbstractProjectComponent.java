// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.components.AbstractProjectComponent.
package com.intellij.openapi.components;

/** A project component keeping its project; the life-cycle methods do nothing by default. */
public abstract class AbstractProjectComponent {
  protected final com.intellij.openapi.project.Project myProject;

  protected AbstractProjectComponent(com.intellij.openapi.project.Project project) {
    myProject = project;
  }

  public void initComponent() { }

  public void disposeComponent() { }

  public void projectOpened() { }

  public void projectClosed() { }

  public String getComponentName() { return getClass().getName(); }
}
