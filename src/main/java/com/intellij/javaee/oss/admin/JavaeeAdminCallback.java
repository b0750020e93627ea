/*
 * Receives the resulting DeploymentStatus for a deployment after an asynchronous admin action.
 */
package com.intellij.javaee.oss.admin;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentStatus;

public interface JavaeeAdminCallback {

  void setDeploymentStatus(DeploymentModel deployment, DeploymentStatus status);

}
