// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.progress.ProgressManager.
package com.intellij.openapi.progress;

public abstract class ProgressManager {
  private static final ProgressManager ourInstance = new ProgressManager() {
  };
  private final ThreadLocal<ProgressIndicator> myIndicator = new ThreadLocal<ProgressIndicator>();

  public static ProgressManager getInstance() {
    return ourInstance;
  }
  public ProgressIndicator getProgressIndicator() {
    return myIndicator.get();
  }
  /** Runs the process on the calling thread, with an indicator that shows nothing; returns true (not cancelled). */
  public boolean runProcessWithProgressSynchronously(Runnable process, String title, boolean canBeCanceled,
                                                     com.intellij.openapi.project.Project project) {
    myIndicator.set(new EmptyProgressIndicator());
    try {
      process.run();
    }
    finally {
      myIndicator.remove();
    }
    return true;
  }
  /**
   * Never throws here; the IDE throws when this thread's progress is cancelled.
   */
  public static void checkCanceled() { }
  /**
   * Runs the task on the calling thread with this thread's indicator.
   */
  public void run(Task task) {
    task.run(getProgressIndicator());
    task.onSuccess();
  }
  public boolean hasModalProgressIndicator() {
    return false;
  }
}
