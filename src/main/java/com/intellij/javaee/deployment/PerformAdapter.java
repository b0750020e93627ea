/*
 * Narrows the shared deployment action handling to a single perform step: the inherited
 * doProcessAction is sealed and hands its arguments to doPerform, which each subclass implements.
 */
package com.intellij.javaee.deployment;

import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;

import java.util.List;

/**
 * Performs a deployment action.
 */
abstract class PerformAdapter extends DeploymentActionAdapter {
  /**
   * Final, so each subclass changes behaviour only through doPerform, which receives every
   * argument unchanged.
   */
  protected final void doProcessAction(AnActionEvent event, J2EEServerInstance serverInstance, CommonModel commonModel,
                                       Project project, List<DeploymentModel> deploymentModels) {
    doPerform(event, serverInstance, commonModel, project, deploymentModels);
  }

  protected abstract void doPerform(AnActionEvent event, J2EEServerInstance serverInstance, CommonModel commonModel,
                                    Project project, List<DeploymentModel> deploymentModels);
}
