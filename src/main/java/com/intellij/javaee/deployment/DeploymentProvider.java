package com.intellij.javaee.deployment;

import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.ArtifactType;

import java.util.Collection;

/**
 * How a server integration deploys: it makes the deployment models and runs the deployments on a
 * server instance, reporting the status through the DeploymentManager.
 */
public abstract class DeploymentProvider {
  /**
   * The outcome is reported through DeploymentManager.setDeploymentStatus.
   */
  public abstract void doDeploy(Project project, J2EEServerInstance instance, DeploymentModel model);

  public abstract void startUndeploy(J2EEServerInstance instance, DeploymentModel model);

  public abstract void updateDeploymentStatus(J2EEServerInstance instance, DeploymentModel model);

  public abstract DeploymentModel createNewDeploymentModel(CommonModel commonModel, DeploymentSource source);

  public abstract SettingsEditor<DeploymentModel> createAdditionalDeploymentSettingsEditor(CommonModel commonModel, DeploymentSource source);

  public abstract Collection<? extends ArtifactType> getSupportedArtifactTypes();

  /**
   * By default, deployments are undeployed when the server disconnects.
   */
  public boolean isNeedUndeployOnDisconnect() {
    return true;
  }

  /**
   * False by default: the order of deployments is not significant.
   */
  public boolean isDeployOrderMatter() {
    return false;
  }

  /**
   * Null when the server deploys no outside files.
   */
  public ExternalFileDeploymentProvider getExternalFileDeploymentProvider() {
    return null;
  }
  /**
   * Whether changed resources of a deployed artifact of this type are picked up without redeploying.
   */
  public boolean isResourcesReloadingSupported(CommonModel configuration, com.intellij.packaging.artifacts.ArtifactType artifactType) {
    return false;
  }
}
