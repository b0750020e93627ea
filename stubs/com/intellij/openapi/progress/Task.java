// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.progress.Task.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;

/**
 * A piece of work run with a progress indicator.
 */
public abstract class Task {
  private final Project myProject;
  private final String myTitle;
  private final boolean myCanBeCancelled;

  protected Task(Project project, String title, boolean canBeCancelled) {
    myProject = project;
    myTitle = title;
    myCanBeCancelled = canBeCancelled;
  }

  public Project getProject() {
    return myProject;
  }

  public String getTitle() {
    return myTitle;
  }

  public abstract void run(ProgressIndicator indicator);

  public void onSuccess() {
  }

  public void onCancel() {
  }

  /**
   * A task that blocks the user interface while it runs.
   */
  public abstract static class Modal extends Task {
    public Modal(Project project, String title, boolean canBeCancelled) {
      super(project, title, canBeCancelled);
    }
  }
}
