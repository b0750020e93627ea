/*
 * Redeploy policy. It first re-sends each deployment whose source is an external file, straight
 * away. It then compiles through the execution manager and, in the runnable, deploys the
 * configured artifacts without a second compilation, with hot swap turned off for that build. It
 * is offered when deployment settings list at least one model, and never on frame deactivation.
 */
package com.intellij.javaee.run.execution.update;

import com.intellij.debugger.ui.HotSwapUI;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.j2ee.openapi.ex.DeploymentManagerEx;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentSettings;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.deployment.ExternalFileDeploymentSource;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RedeployArtifactsUpdatingPolicy extends UpdatingPolicy {
  public RedeployArtifactsUpdatingPolicy() {
    super("redeploy-artifacts");
  }

  @Override
  public String getDescription() {
    return J2EEBundle.message("updating.policy.redeploy");
  }

  @Override
  public boolean isAvailableOnFrameDeactivation() {
    // Excluded from updates fired on frame deactivation.
    return false;
  }

  @Override
  public boolean isAvailableForConfiguration(@NotNull CommonModel configuration) {
    DeploymentSettings settings = configuration.getDeploymentSettings();
    // Null settings or an empty model list both make the policy unavailable.
    return settings != null && !settings.getDeploymentModels().isEmpty();
  }

  @Override
  public void runUpdate(@NotNull final Project project, @Nullable Executor executor, @NotNull final J2EEServerInstance serverInstance, @NotNull ProcessHandler processHandler) {
    for (DeploymentModel deploymentModel : serverInstance.getCommonModel().getDeploymentModels()) {
      DeploymentSource deploymentSource = deploymentModel.getDeploymentSource();
      // Only external-file sources are deployed here; other sources are left to the artifact
      // deployment below.
      if (deploymentSource instanceof ExternalFileDeploymentSource) {
        //redeploy external archive
        ((CommonStrategy)serverInstance.getCommonModel()).getDeploymentProvider().doDeploy(project, serverInstance, deploymentModel);
      }
    }

    // Read before compilation starts; the runnable captures this list and deploys exactly these
    // artifacts.
    final List<Artifact> artifacts = serverInstance.getCommonModel().getDeployedArtifacts();
    Runnable deployRunnable = new Runnable() {
      public void run() {
        DeploymentManagerEx.getInstanceEx(project).deployArtifactsWithoutCompilation(serverInstance, artifacts);
      }
    };
    // Must come before compileAndRun so the build it starts does not also hot-swap classes; the
    // artifacts are redeployed instead.
    HotSwapUI.getInstance(project).dontPerformHotswapAfterThisCompilation();
    // The runnable runs after the compile; deployArtifactsWithoutCompilation then avoids building
    // a second time.
    ExecutionManager.getInstance(project).compileAndRun(deployRunnable, serverInstance.getCommonModel(), null, null);
  }
}
