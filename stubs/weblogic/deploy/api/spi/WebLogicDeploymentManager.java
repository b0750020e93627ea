// Stand-in for the WebLogic server's API (a server: not rebuilt).
package weblogic.deploy.api.spi;

public interface WebLogicDeploymentManager extends javax.enterprise.deploy.spi.DeploymentManager {
}
