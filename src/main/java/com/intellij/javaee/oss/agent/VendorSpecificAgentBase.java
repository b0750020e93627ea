/*
 * Stores init's arguments in fields that subclasses read through protected getters, and gives
 * disconnect an empty body. Until init runs, the getters return null, or 0 for the port.
 */
package com.intellij.javaee.oss.agent;

import com.intellij.javaee.util.ILogger;

/**
 * Keeps what init hands in: the server's address and credentials, the init parameters and the
 * callback, which is also the agent's log.
 */
public abstract class VendorSpecificAgentBase implements VendorSpecificAgent {
  private String myHost;
  private int myPort;
  private String myUsername;
  private String myPassword;
  private ParametersMap myInitParameters;
  private AgentCallback myCallback;

  /**
   * Nothing is checked or opened here; a later init call replaces every value.
   */
  public void init(String host, int port, String username, String password, ParametersMap initParameters, AgentCallback callback) {
    myHost = host;
    myPort = port;
    myUsername = username;
    myPassword = password;
    myInitParameters = initParameters;
    myCallback = callback;
  }

  /**
   * Empty by default; subclasses with a connection to close override it.
   */
  public void disconnect() {
  }

  /**
   * The same object as getCallback, seen only as a logger.
   */
  protected ILogger getLog() {
    return myCallback;
  }

  protected AgentCallback getCallback() {
    return myCallback;
  }

  protected ParametersMap getInitParameters() {
    return myInitParameters;
  }

  protected String getHost() {
    return myHost;
  }

  protected int getPort() {
    return myPort;
  }

  protected String getUsername() {
    return myUsername;
  }

  protected String getPassword() {
    return myPassword;
  }
}
