/*
 * An abstract project service, fetched through getInstance, that tracks deployment status and a
 * keep-deployed-after-disconnect flag, and deploys or undeploys a configuration's deployment
 * models on a server instance. Status and flag are addressed by a deployment model together with
 * its run configuration. deployAllModules is the only concrete operation, and it delegates to
 * deployModules.
 */
package com.intellij.javaee.deployment;

import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * The project's deployments on running servers: their status, and deploying and undeploying them
 * (project service, implemented by DeploymentManagerImpl).
 */
public abstract class DeploymentManager {
  /**
   * Returns the service registered for this class in the project. Because the class is abstract,
   * that registration must supply a concrete implementation.
   */
  public static DeploymentManager getInstance(Project project) {
    return ServiceManager.getService(project, DeploymentManager.class);
  }

  public abstract void setDeploymentStatus(DeploymentModel model, DeploymentStatus status, CommonModel instanceConfiguration,
                                           J2EEServerInstance serverInstance);

  public abstract DeploymentStatus getDeploymentStatus(DeploymentModel model, CommonModel instanceConfiguration);

  public abstract boolean isKeepDeployedAfterDisconnect(DeploymentModel model, CommonModel instanceConfiguration);

  public abstract void setKeepDeployedAfterDisconnect(DeploymentModel model, CommonModel instanceConfiguration, boolean keep);

  public abstract void initKeepDeployedAfterDisconnect(J2EEServerInstance instance, CommonModel instanceConfiguration);

  /**
   * Takes the provider whose getSupportedArtifactTypes names the artifact types it accepts.
   */
  public abstract List<Artifact> getSupportedArtifacts(DeploymentProvider deploymentProvider);

  public abstract void deployModules(J2EEServerInstance instance, CommonModel runConfiguration, boolean makeBeforeDeploy,
                                     Runnable callback, List<DeploymentModel> deploymentModels);

  /**
   * Deploys every deployment of the configuration (an empty list stands for all of them).
   */
  public void deployAllModules(J2EEServerInstance instance, CommonModel runConfiguration, boolean makeBeforeDeploy, Runnable callback) {
    // Passes an empty list rather than the configuration's models, so any implementation of
    // deployModules must keep treating an empty list as meaning every deployment.
    deployModules(instance, runConfiguration, makeBeforeDeploy, callback, Collections.<DeploymentModel>emptyList());
  }

  public abstract void undeployNonKeptModules(J2EEServerInstance instance, CommonModel runConfiguration);

  public abstract File getDeploymentSource(DeploymentModel model);

  public abstract String getDeploymentSourcePath(DeploymentModel model);

  public abstract void updateAllDeploymentStatus(J2EEServerInstance instance, CommonModel runConfiguration);

  public abstract DeploymentModel getModelForFacet(CommonModel commonModel, JavaeeFacet facet);
}
