/*
 * Passes agent callbacks from this process back to the listener named by the listener id, through
 * the output writer given at construction. Log messages are Base64-encoded before forwarding, and
 * exceptions are first turned into the text format JavaeeProcess uses. A failed forward is printed
 * to standard error, since no response can carry it.
 */
package com.intellij.javaee.oss.process;

import com.intellij.javaee.oss.agent.AgentCallback;
import com.intellij.javaee.process.common.EncodingUtil;
import com.intellij.javaee.process.common.JavaeeProcessUtilException;
import com.intellij.javaee.process.common.OutputWriter;
import com.intellij.javaee.process.server.JavaeeProcessObjectListenerBase;

public class AgentCallbackProxy extends JavaeeProcessObjectListenerBase<AgentCallback> implements AgentCallback {
  public AgentCallbackProxy(final OutputWriter outputWriter, final String listenerId) {
    super(AgentCallback.class, outputWriter, listenerId);
  }

  public void debugEx(final Exception e) {
    // The text starts with a fixed header line, then the message and the stack trace.
    debug(exception2text(e));
  }

  public void errorEx(final Exception e) {
    error(exception2text(e));
  }

  private static String exception2text(final Exception e) {
    return "Exception in JavaeeProcess:\n" + JavaeeProcess.getExceptionText(e);
  }

  public void debug(final String message) {
    getProxy().debug(EncodingUtil.encodeBase64(message));
  }

  public void error(final String message) {
    getProxy().error(EncodingUtil.encodeBase64(message));
  }

  protected void handleInvocationException(final JavaeeProcessUtilException exception) {
    JavaeeProcess.handleNonResponseException(exception);
  }

  public void fireUpdateDeploymentStatus() {
    getProxy().fireUpdateDeploymentStatus();
  }
}
