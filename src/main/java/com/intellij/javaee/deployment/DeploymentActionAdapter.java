/*
 * Reads the project, server instance, configuration and selected deployments from the action
 * event's data context. If any of the first three is missing, it calls processWithoutData, which
 * does nothing unless a subclass overrides it. Otherwise it passes all four to the subclass's
 * doProcessAction.
 */
package com.intellij.javaee.deployment;

import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.project.Project;

import java.util.Arrays;
import java.util.List;

/**
 * Runs a deployment action on what the deployment view gives: the server instance, its
 * configuration, the project and the selected deployments (an event without them does nothing).
 */
abstract class DeploymentActionAdapter {
  public void processAction(AnActionEvent event) {
    final Project project = PlatformDataKeys.PROJECT.getData(event.getDataContext());
    final J2EEServerInstance serverInstance = DeploymentView.SERVER_INSTANCE.getData(event.getDataContext());
    final CommonModel commonModel = DeploymentView.COMMON_MODEL.getData(event.getDataContext());
    final DeploymentModel[] selected = DeploymentView.SELECTED_DEPLOYMENT_MODELS.getData(event.getDataContext());
    // The selection is not checked here, so an action with nothing selected still reaches
    // doProcessAction.
    if (project == null || serverInstance == null || commonModel == null) {
      processWithoutData(event);
      return;
    }
    // A null selection becomes an empty list, so doProcessAction gets a list rather than null.
    final List<DeploymentModel> models = selected == null ? Arrays.<DeploymentModel>asList() : Arrays.asList(selected);
    doProcessAction(event, serverInstance, commonModel, project, models);
  }

  protected void processWithoutData(AnActionEvent event) {
  }

  protected abstract void doProcessAction(AnActionEvent event, J2EEServerInstance serverInstance, CommonModel commonModel,
                                          Project project, List<DeploymentModel> deploymentModels);
}
