/*
 * Update policy that, only under the debug executor, rebuilds the deployed artifacts and hot-swaps
 * changed classes into the running process. It is offered only when the configuration has at least
 * one deployed artifact and does not support resource reloading, so it never competes with the
 * reload policies.
 */
package com.intellij.javaee.run.execution.update;

import com.intellij.execution.Executor;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HotSwapClassesUpdatingPolicy extends UpdatingPolicy {
  public HotSwapClassesUpdatingPolicy() {
    super("hot-swap-classes");
  }

  @Override
  public String getDescription() {
    return J2EEBundle.message("updating.policy.hot.swap.classes");
  }

  @Override
  public boolean isAvailableForExecutor(@NotNull Executor executor) {
    // Any executor id other than the debug one, such as a plain run, hides this policy.
    return executor.getId().equals(DefaultDebugExecutor.EXECUTOR_ID);
  }

  @Override
  public boolean isAvailableForConfiguration(@NotNull CommonModel model) {
    return !UpdatingRunningApplicationUtil.isResourcesReloadingSupported(model) &&
           !model.getDeployedArtifacts().isEmpty();
  }

  @Override
  public void runUpdate(@NotNull Project project, @Nullable Executor executor, @NotNull J2EEServerInstance serverInstance,
                        @NotNull ProcessHandler processHandler) {
    // No completion listener is passed, so nothing is pushed to the server after the build; the
    // reload policy passes one and uses false instead of true.
    UpdatingRunningApplicationUtil.makeAndHotSwap(project, serverInstance.getCommonModel().getDeployedArtifacts(), processHandler, null, true);
  }
}
