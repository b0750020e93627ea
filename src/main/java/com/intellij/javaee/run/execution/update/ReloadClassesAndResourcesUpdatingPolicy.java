/*
 * Updates both classes and resources on servers that support resource reloading. It first tries a
 * make with hot swap. If that returns false, it falls back to making classes and resources. In
 * both cases a shared listener pushes the paths written by artifact compilation to the server.
 */
package com.intellij.javaee.run.execution.update;

import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.compiler.CompileStatusNotification;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReloadClassesAndResourcesUpdatingPolicy extends UpdatingPolicy {
  /**
   * Public, unlike the resources policy's id; getInstance uses it to look up the registered
   * policy.
   */
  @NonNls public static final String ID = "update-classes-and-resources";

  public static UpdatingPolicy getInstance() {
    // Returns the registered policy with this id, not a new object.
    return UpdatingRunningApplicationUtil.findPolicy(ID);
  }

  public ReloadClassesAndResourcesUpdatingPolicy() {
    super(ID);
  }

  @Override
  public String getDescription() {
    return J2EEBundle.message("updating.policy.update.classes.and.resources");
  }

  @Override
  public boolean isAvailableForConfiguration(@NotNull CommonModel configuration) {
    return UpdatingRunningApplicationUtil.isResourcesReloadingSupported(configuration);
  }

  @Override
  public void runUpdate(@NotNull Project project, @Nullable Executor executor, @NotNull J2EEServerInstance serverInstance, @NotNull ProcessHandler processHandler) {
    // Built once and handed to whichever build runs, so the server receives the written paths in
    // both branches.
    CompileStatusNotification listener = new ReloadResourcesUpdatingPolicy.UpdateResourceOnServerListener(serverInstance);

    List<Artifact> artifacts = serverInstance.getCommonModel().getDeployedArtifacts();
    // False here, where the hot-swap policy passes true; a false return leads to the plain make
    // below.
    if (!UpdatingRunningApplicationUtil.makeAndHotSwap(project, artifacts, processHandler, listener, false)) {
      UpdatingRunningApplicationUtil.makeClassesAndResources(project, artifacts, listener);
    }
  }
}
