/*
 * Decides whether a deployment action is enabled. When there is data, doProcessAction enables the
 * presentation exactly when doUpdate returns true. When there is none, processWithoutData disables
 * it.
 */
package com.intellij.javaee.deployment;

import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;

import java.util.List;

/**
 * Enables a deployment action when doUpdate allows it: by default while the server is connected.
 */
class UpdateAdapter extends DeploymentActionAdapter {
  /**
   * Disables the action's presentation unconditionally.
   */
  protected void processWithoutData(AnActionEvent event) {
    event.getPresentation().setEnabled(false);
  }

  protected final void doProcessAction(AnActionEvent event, J2EEServerInstance serverInstance, CommonModel commonModel,
                                       Project project, List<DeploymentModel> deploymentModels) {
    event.getPresentation().setEnabled(doUpdate(event, serverInstance, commonModel, project, deploymentModels));
  }

  protected boolean doUpdate(AnActionEvent event, J2EEServerInstance serverInstance, CommonModel commonModel,
                             Project project, List<DeploymentModel> deploymentModels) {
    // The default rule enables the action only while the server instance reports a connection.
    // Subclasses may override it to add conditions.
    return serverInstance.isConnected();
  }
}
