/*
 * Server-side JavaeeAdmin base that records the connection settings given to start and exposes
 * them to subclasses through protected getters.
 */
package com.intellij.javaee.oss.admin;

public abstract class JavaeeAdminServerBase implements JavaeeAdmin {

  private String myHost;
  private int myPort;

  private String myUsername;

  private String myPassword;
  
  /**
   * Only stores the values and ignores the updater; the getters return null or zero until start
   * has run.
   */
  public void start(String host, int port, String username, String password, DeploymentStatusUpdater deploymentStatusUpdater) throws Exception {
    myHost = host;
    myPort = port;
    myUsername = username;
    myPassword = password;
  }

  protected final int getPort() {
    return myPort;
  }

  protected final String getHost() {
    return myHost;
  }

  protected final String getUsername() {
    return myUsername;
  }

  protected final String getPassword() {
    return myPassword;
  }
}
