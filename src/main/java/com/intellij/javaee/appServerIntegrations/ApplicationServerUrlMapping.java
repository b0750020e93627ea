package com.intellij.javaee.appServerIntegrations;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * Maps between the URLs of a running server and the files of the deployed web facets, following
 * the deployments of the server instances it tracks.
 */
public interface ApplicationServerUrlMapping extends AppServerDeployedFileUrlProvider {
  /**
   * Like the inherited method, but for the files of one web facet of the deployment.
   */
  String getUrlForDeployedFile(J2EEServerInstance serverInstance, DeploymentModel deploymentModel, WebFacet webFacet, String relativePath);

  /**
   * The reverse direction: the facet file that a server URL serves.
   */
  VirtualFile findSourceFile(J2EEServerInstance serverInstance, CommonModel commonModel, String url);

  /**
   * Only tracked instances have their deployments followed; each start should be paired with a
   * stop.
   */
  void startTrackingServerInstance(J2EEServerInstance serverInstance);

  void stopTrackingServerInstance(J2EEServerInstance serverInstance);

  /**
   * Told when a deployment is deployed or undeployed, so the mapping follows it.
   */
  void updateDeploymentContexts(J2EEServerInstance serverInstance, DeploymentModel deploymentModel, boolean deployed);
}
