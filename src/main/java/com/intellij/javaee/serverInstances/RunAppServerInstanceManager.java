/*
 * Abstract project service that maps a run configuration's model to its running server instance,
 * an instance to its process handler, and a process handler to whether a debugger is connected to
 * it or paused.
 */
package com.intellij.javaee.serverInstances;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;

/**
 * Finds the running server instances of the project's run configurations (project service,
 * implemented by RunAppServerInstanceManagerImpl).
 */
public abstract class RunAppServerInstanceManager {
  public static RunAppServerInstanceManager getInstance(Project project) {
    // The implementation is looked up in the project's service container with this abstract class
    // as the key.
    return ServiceManager.getService(project, RunAppServerInstanceManager.class);
  }

  public abstract J2EEServerInstance findInstance(CommonModel configuration);

  public abstract ProcessHandler findHandler(J2EEServerInstance existingInstance);

  public abstract boolean debuggerIsConnected(ProcessHandler processHandler);

  public abstract boolean debuggerIsPaused(ProcessHandler processHandler);
}
