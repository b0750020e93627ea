package com.intellij.javaee.run.execution.update;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;

/**
 * Offers an "update the running application" action for the processes it knows.
 */
public abstract class RunningApplicationUpdaterProvider {
  /**
   * Providers register under this extension point id in plugin descriptors.
   */
  public static final ExtensionPointName<RunningApplicationUpdaterProvider> EP_NAME =
    ExtensionPointName.create("com.intellij.runningApplicationUpdaterProvider");

  /**
   * Null when this provider cannot update the process.
   */
  public abstract RunningApplicationUpdater createUpdater(Project project, ProcessHandler process);
}
