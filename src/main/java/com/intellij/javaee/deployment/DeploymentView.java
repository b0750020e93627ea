package com.intellij.javaee.deployment;

import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.actionSystem.DataKey;

import javax.swing.JComponent;

/**
 * The deployments of a running server, with their status. Its actions find the server instance,
 * the configuration and the selected deployments under these keys.
 */
public interface DeploymentView {
  /**
   * Actions such as DeploymentActionAdapter read these keys from the event's data context, and the
   * view's getData answers them.
   */
  DataKey<J2EEServerInstance> SERVER_INSTANCE = DataKey.create("javaee.deployment.serverInstance");
  DataKey<CommonModel> COMMON_MODEL = DataKey.create("javaee.deployment.commonModel");
  DataKey<DeploymentModel[]> SELECTED_DEPLOYMENT_MODELS = DataKey.create("javaee.deployment.selectedModels");

  JComponent getComponent();
}
