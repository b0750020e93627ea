/*
 * Extends J2EEServerInstance with deploy, undeploy and status refresh for a DeploymentModel,
 * access to the Project and ProcessHandler, and a way to send a J2EEServerEvent to the server's
 * listeners.
 */
package com.intellij.javaee.oss.server;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.serverInstances.J2EEServerEvent;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.project.Project;

public interface JavaeeServerInstance extends J2EEServerInstance {

  void deploy(DeploymentModel deployment);
  void undeploy(DeploymentModel deployment);
  void updateDeploymentStatus(DeploymentModel deployment);

  Project getProject();
  ProcessHandler getProcessHandler();

  void fireServerListeners(J2EEServerEvent event);
}
