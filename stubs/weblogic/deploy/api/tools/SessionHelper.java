// Stand-in for the WebLogic server's API (a server: not rebuilt).
package weblogic.deploy.api.tools;

import javax.enterprise.deploy.spi.exceptions.DeploymentManagerCreationException;

import weblogic.deploy.api.spi.WebLogicDeploymentManager;

public class SessionHelper {
  /** The server's own libraries are not here, so no manager can be had. */
  public static WebLogicDeploymentManager getRemoteDeploymentManager(String protocol, String host, String port, String user,
                                                                      String password) throws DeploymentManagerCreationException {
    // Always throws, unlike WebLogic, which connects and returns one.
    throw new DeploymentManagerCreationException("The WebLogic deployment libraries are not available");
  }
}
