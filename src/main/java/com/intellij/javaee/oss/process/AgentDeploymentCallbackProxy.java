/*
 * Forwards deployment status updates from the agent back to the listener named by the listener id,
 * through the output writer given at construction. The deployment name and the wrapped status name
 * pass through unencoded, and a failed forward is printed to standard error through JavaeeProcess
 * instead of being thrown.
 */
package com.intellij.javaee.oss.process;

import com.intellij.javaee.oss.agent.AgentDeploymentCallback;
import com.intellij.javaee.process.common.JavaeeProcessUtilException;
import com.intellij.javaee.process.common.OutputWriter;
import com.intellij.javaee.process.server.JavaeeProcessObjectListenerBase;

public class AgentDeploymentCallbackProxy extends JavaeeProcessObjectListenerBase<AgentDeploymentCallback> implements AgentDeploymentCallback {
  public AgentDeploymentCallbackProxy(final OutputWriter outputWriter, final String listenerId) {
    super(AgentDeploymentCallback.class, outputWriter, listenerId);
  }

  public void setDeploymentStatus(final String deploymentName, final String wrappedStatusName) {
    getProxy().setDeploymentStatus(deploymentName, wrappedStatusName);
  }

  protected void handleInvocationException(final JavaeeProcessUtilException exception) {
    JavaeeProcess.handleNonResponseException(exception);
  }
}
