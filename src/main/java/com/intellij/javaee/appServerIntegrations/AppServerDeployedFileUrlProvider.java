package com.intellij.javaee.appServerIntegrations;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;

/**
 * Gives the URL under which a running server serves a file of a deployment.
 */
public interface AppServerDeployedFileUrlProvider {
  /**
   * The URL under which the running server serves relativePath of this deployment.
   */
  String getUrlForDeployedFile(J2EEServerInstance serverInstance, DeploymentModel deploymentModel, String relativePath);
}
