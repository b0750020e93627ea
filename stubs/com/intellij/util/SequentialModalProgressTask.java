// Stand-in for the host IDE (not rebuilt): com.intellij.util.SequentialModalProgressTask.
package com.intellij.util;

/** Runs a sequential task's iterations one after another under a progress indicator. */
public class SequentialModalProgressTask extends com.intellij.openapi.progress.Task.Modal {
  private SequentialTask myTask;
  private com.intellij.openapi.progress.ProgressIndicator myIndicator;
  private int myMinIterationTime;

  public SequentialModalProgressTask(com.intellij.openapi.project.Project project, String title, boolean canBeCancelled) {
    super(project, title, canBeCancelled);
  }

  public void setTask(SequentialTask task) {
    myTask = task;
  }

  /**
   * Stored but never read in this stub; the platform's task groups iterations until this much time
   * has passed.
   */
  public void setMinIterationTime(int minIterationTime) {
    myMinIterationTime = minIterationTime;
  }

  public com.intellij.openapi.progress.ProgressIndicator getIndicator() {
    return myIndicator;
  }

  public void run(com.intellij.openapi.progress.ProgressIndicator indicator) {
    myIndicator = indicator;
    if (myTask == null) return;
    myTask.prepare();
    while (!myTask.isDone()) {
      if (indicator != null && indicator.isCanceled()) {
        myTask.stop();
        break;
      }
      if (myTask.iteration()) break;
    }
  }
}
