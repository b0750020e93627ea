/*
 * A test agent that reports its arguments back through the callbacks. init reports user, host,
 * port and the target.type parameter, deploy reports the file name and plan, and undeploy reports
 * a null status. connect succeeds only for the user admin, and the remaining methods do nothing.
 */
package com.intellij.javaee.process;

import com.intellij.javaee.oss.agent.AgentCallback;
import com.intellij.javaee.oss.agent.AgentDeploymentCallback;
import com.intellij.javaee.oss.agent.ParametersMap;
import com.intellij.javaee.oss.agent.VendorSpecificAgent;

import java.io.File;

/**
 * The agent the child process runs in the tests: it answers from its arguments.
 */
public class RecordingAgent implements VendorSpecificAgent {
  private String myUsername;

  public void init(String host, int port, String username, String password, ParametersMap initParameters, AgentCallback callback) {
    // An empty host fails init with the message the failure tests look for.
    if (host.isEmpty()) {
      throw new IllegalArgumentException("no host given");
    }
    myUsername = username;
    callback.debug(username + "@" + host + ":" + port + "\n" + initParameters.get("target.type"));
  }

  public boolean connect() {
    // myUsername stays null until init succeeds, so connect before init returns false.
    return "admin".equals(myUsername);
  }

  public void startDeploy(String deploymentName, File source, ParametersMap deployParameters, AgentDeploymentCallback callback) {
    callback.setDeploymentStatus(deploymentName, source.getName() + "|" + deployParameters.get("plan"));
  }

  public void startUndeploy(String deploymentName, AgentDeploymentCallback callback) {
    callback.setDeploymentStatus(deploymentName, null);
  }

  public void updateDeploymentStatus(String deploymentName, AgentDeploymentCallback callback) {
  }

  public void destroy() {
  }

  public void disconnect() {
  }
}
