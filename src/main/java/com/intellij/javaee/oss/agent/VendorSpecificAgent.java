package com.intellij.javaee.oss.agent;

import com.intellij.javaee.process.JavaeeProcessObject;

import java.io.File;

/**
 * The part of an app-server integration that runs with the server's own libraries: it connects to
 * the server and deploys, undeploys and checks deployments, reporting through callbacks.
 */
public interface VendorSpecificAgent extends JavaeeProcessObject {
  /**
   * Gives the server's address, credentials and settings; the callback receives the agent's log
   * and status events.
   */
  void init(String host, int port, String username, String password, ParametersMap initParameters, AgentCallback callback)
    throws Exception;

  void destroy();

  /**
   * Results arrive through the callback, not as a return value.
   */
  void startDeploy(String deploymentName, File source, ParametersMap deployParameters, AgentDeploymentCallback callback);

  void startUndeploy(String deploymentName, AgentDeploymentCallback callback);

  void updateDeploymentStatus(String deploymentName, AgentDeploymentCallback callback);

  boolean connect();

  void disconnect();
}
