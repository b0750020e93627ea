package com.intellij.javaee.deployment;

import com.intellij.javaee.run.configuration.CommonModel;

/**
 * Hears of deployment status changes on a server instance.
 */
public interface JavaeeDeploymentListener {
  /**
   * DeploymentViewImpl repaints on this call, moving the repaint to the event thread.
   */
  void deploymentStatusChanged(DeploymentModel model, DeploymentStatus status, CommonModel configuration);
}
