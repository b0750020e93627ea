package com.intellij.javaee.run.execution.update;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.project.Project;

/**
 * Offers an "update the running application" action for the processes it knows.
 */
public abstract class RunningApplicationUpdaterProvider {
  /**
   * Null when this provider cannot update the process.
   */
  public abstract RunningApplicationUpdater createUpdater(Project project, ProcessHandler process);
}
