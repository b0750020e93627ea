/*
 * Operations of a server admin: start with connection settings, connect, disconnect, shut down,
 * and three deployment actions.
 */
package com.intellij.javaee.oss.admin;

import com.intellij.javaee.deployment.DeploymentModel;

import java.io.File;

public interface JavaeeAdmin {

  void start(String host, int port, String username, String password, final DeploymentStatusUpdater deploymentStatusUpdater) throws Exception;

  void shutdown();

  boolean doConnect();

  void doDisconnect();

  /**
   * Through the client proxy, these AsyncCall actions return immediately and report results only
   * through the callback.
   */
  @AsyncCall
  void startDeploy(DeploymentModel deployment, File deploymentFile, JavaeeAdminCallback callback);

  @AsyncCall
  void startUndeploy(DeploymentModel deployment, File deploymentFile, JavaeeAdminCallback callback);

  @AsyncCall
  void startUpdateDeploymentStatus(DeploymentModel deployment, File deploymentFile, JavaeeAdminCallback callback);
}
