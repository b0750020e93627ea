/*
 * Sets up a server run configuration for newly added Java EE framework support by choosing which
 * exploded artifacts it deploys. setupServerRunConfiguration asks the configuration's deployment
 * provider which artifact types it accepts. It then tries exploded EAR, EJB and WAR in that order.
 * setArtifactToDeploy registers each chosen artifact in the deployment settings and adds a task
 * that builds it before the run.
 */
package com.intellij.javaee.appServers.supportProvider;

import com.intellij.j2ee.openapi.ex.DeploymentManagerEx;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.deployment.DeploymentSettings;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.supportProvider.JavaeeFrameworkSupportContributionModel;
import com.intellij.javaee.supportProvider.JavaeeFrameworkSupportContributorBase;
import com.intellij.javaee.ui.packaging.ExplodedEarArtifactType;
import com.intellij.javaee.ui.packaging.ExplodedEjbArtifactType;
import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.impl.run.BuildArtifactsBeforeRunTaskProvider;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class AppServerSupportContributor extends JavaeeFrameworkSupportContributorBase {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.appServers.supportProvider.AppServerSupportContributor");

  protected void setupServerRunConfiguration(@NotNull final CommonModel commonModel, final JavaeeFrameworkSupportContributionModel model) {
    final DeploymentProvider deploymentProvider = DeploymentManagerEx.getProvider(commonModel);
    // Without a deployment provider for this model, the run configuration is left as it is.
    if (deploymentProvider == null) {
      return;
    }

    Collection<? extends ArtifactType> supportedArtifactTypes = deploymentProvider.getSupportedArtifactTypes();
    //noinspection unchecked
    if (supportedArtifactTypes.contains(ExplodedEarArtifactType.getInstance())) {
      Artifact artifact = model.getExplodedEarArtifact();
      if (artifact != null) {
        setArtifactToDeploy(artifact, commonModel, model);
        // An exploded EAR, when supported and present, is the only artifact deployed. When it is
        // absent, the EJB and WAR checks below are independent, so a model with both gets both
        // deployed.
        return;
      }
    }

    //noinspection unchecked
    if (supportedArtifactTypes.contains(ExplodedEjbArtifactType.getInstance())) {
      Artifact artifact = model.getExplodedEjbArtifact();
      if (artifact != null) {
        setArtifactToDeploy(artifact, commonModel, model);
      }
    }

    //noinspection unchecked
    if (supportedArtifactTypes.contains(ExplodedWarArtifactType.getInstance())) {
      Artifact artifact = model.getExplodedWarArtifact();
      if (artifact != null) {
        setArtifactToDeploy(artifact, commonModel, model);
      }
    }
  }

  private static void setArtifactToDeploy(Artifact artifact, CommonModel commonModel, JavaeeFrameworkSupportContributionModel model) {
    // The assertion expects deployment settings on the model and logs the integration when they
    // are missing. getOrCreateModel gives the artifact a deployment model in those settings. The
    // before-run task then makes the artifact build before the configuration is launched.
    DeploymentSettings settings = commonModel.getDeploymentSettings();
    LOG.assertTrue(settings != null, commonModel.getIntegration());
    settings.getOrCreateModel(artifact);

    BuildArtifactsBeforeRunTaskProvider.setBuildArtifactBeforeRun(model.getProject(), commonModel, artifact);
  }
}
