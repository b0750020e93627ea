/*
 * Extends the deployment manager contract with operations for building a deployment view,
 * registering deployment listeners per server instance, checking whether every configured module
 * is deployed, and deploying artifacts directly. It also adds two static helpers. getInstanceEx
 * casts the project's deployment manager to this type. getProvider picks the deployment provider
 * for a run configuration: it prefers the server integration's provider and falls back to the
 * server model's.
 */
package com.intellij.j2ee.openapi.ex;

import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.deployment.DeploymentManager;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.deployment.DeploymentViewEx;
import com.intellij.javaee.deployment.JavaeeDeploymentListener;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DeploymentManagerEx extends DeploymentManager {

  /**
   * The cast relies on the project's registered deployment manager being a subclass of this type;
   * any other implementation makes this throw ClassCastException.
   */
  public static DeploymentManagerEx getInstanceEx(Project project){
    return (DeploymentManagerEx)getInstance(project);
  }

  public abstract DeploymentViewEx createDeploymentView(AppServerIntegration serverIntegration,
                                                        CommonModel configuration,
                                                        J2EEServerInstance serverInstance);

  public abstract void addDeploymentListener(J2EEServerInstance serverInstance, JavaeeDeploymentListener listener);
  public abstract void addDeploymentListener(J2EEServerInstance serverInstance, JavaeeDeploymentListener listener, Disposable parentDisposable);
  public abstract void removeDeploymentListener(J2EEServerInstance serverInstance, JavaeeDeploymentListener listener);

  public abstract boolean isAllModulesDeployed(CommonModel instanceConfiguration);

  /**
   * Artifacts are deployed as they are, with no build step before deployment.
   */
  public abstract void deployArtifactsWithoutCompilation(J2EEServerInstance serverInstance, final Collection<? extends Artifact> artifacts);

  @Nullable
  public static DeploymentProvider getProvider(@NotNull CommonModel commonModel) {
    // The integration is asked for a provider according to the configuration's isLocal flag, and
    // its answer wins. Only when it returns null is the server model's provider used, and that
    // provider can itself be null, hence @Nullable.
    final DeploymentProvider deploymentProvider = commonModel.getIntegration().getDeploymentProvider(commonModel.isLocal());
    if (deploymentProvider != null) return deploymentProvider;
    return commonModel.getServerModel().getDeploymentProvider();
  }
}
