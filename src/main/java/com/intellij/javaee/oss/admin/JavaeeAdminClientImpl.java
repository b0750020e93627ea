/*
 * Client side of JavaeeAdmin that forwards each call to the proxy from AdminClientBase, so the
 * wrapped server object runs it as a task on the base class's executor. The three deployment
 * methods return without waiting, and the rest block until the server finishes.
 */
package com.intellij.javaee.oss.admin;

import com.intellij.javaee.deployment.DeploymentModel;

import java.io.File;

public class JavaeeAdminClientImpl extends AdminClientBase<JavaeeAdmin> implements JavaeeAdmin {

  public JavaeeAdminClientImpl(JavaeeAdmin adminServer) {
    super(JavaeeAdmin.class, adminServer);
  }

  public void start(String host, int port, String username, String password, DeploymentStatusUpdater deploymentStatusUpdater) throws Exception {
    getProxy().start(host, port, username, password, deploymentStatusUpdater);
  }

  public void shutdown() {
    // Shutdown is a blocking call, so the final task is queued only after the server's shutdown
    // has returned or thrown.
    getProxy().shutdown();
    close();
  }

  public boolean doConnect() {
    return getProxy().doConnect();
  }

  public void doDisconnect() {
    getProxy().doDisconnect();
  }

  public void startDeploy(DeploymentModel deployment, File deploymentFile, JavaeeAdminCallback callback) {
    getProxy().startDeploy(deployment, deploymentFile, callback);
  }

  public void startUndeploy(DeploymentModel deployment, File deploymentFile, JavaeeAdminCallback callback) {
    getProxy().startUndeploy(deployment, deploymentFile, callback);
  }

  public void startUpdateDeploymentStatus(DeploymentModel deployment, File deploymentFile, JavaeeAdminCallback callback) {
    getProxy().startUpdateDeploymentStatus(deployment, deploymentFile, callback);
  }

}
