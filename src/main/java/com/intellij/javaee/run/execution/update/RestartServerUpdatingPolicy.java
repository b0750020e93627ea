/*
 * Restart policy for local servers. It stops the running process and, once termination is
 * reported, starts the same-named run configuration again. It uses the executor it was given, or
 * else the one the old process ran under. The restart is posted with invokeLater and is dropped,
 * with an info log, if the project is disposed or no matching configuration exists.
 */
package com.intellij.javaee.run.execution.update;

import com.intellij.execution.Executor;
import com.intellij.execution.ProgramRunnerUtil;
import com.intellij.execution.RunManagerEx;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RestartServerUpdatingPolicy extends UpdatingPolicy {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.run.execution.update.RestartServerUpdatingPolicy");
  @NonNls public static final String ID = "restart-server";

  public RestartServerUpdatingPolicy() {
    super(ID);
  }

  @Override
  public String getDescription() {
    return J2EEBundle.message("updating.policy.restart.server");
  }

  @Override
  public boolean isAvailableOnFrameDeactivation() {
    // Never offered for updates fired on frame deactivation.
    return false;
  }

  @Override
  public boolean isAvailableForConfiguration(@NotNull CommonModel commonModel) {
    // Only local configurations qualify; remote ones never see this policy.
    return commonModel.isLocal();
  }

  @Override
  public void runUpdate(@NotNull final Project project, @Nullable Executor executor, @NotNull final J2EEServerInstance serverInstance,
                        @NotNull ProcessHandler processHandler) {
    // Read before the process is destroyed, so the executor is known when the deferred restart
    // runs.
    final Executor oldExecutor = UpdatingRunningApplicationUtil.getExecutor(project, processHandler);
    // An explicit executor wins; a null argument, as the application updater passes, reuses the
    // old process's executor.
    final Executor newExecutor = executor != null ? executor : oldExecutor;
    // The listener is registered before destroyProcess so the termination event cannot be missed;
    // without it, no restart would follow.
    processHandler.addProcessListener(new ProcessAdapter() {
      public void processTerminated(ProcessEvent event) {
        LOG.debug("process terminated");
        // The restart is deferred through invokeLater rather than run inside the termination
        // callback.
        ApplicationManager.getApplication().invokeLater(new Runnable() {
          @Override
          public void run() {
            startServer(serverInstance, project, newExecutor);
          }
        });
      }
    });
    processHandler.destroyProcess();
  }

  private static void startServer(J2EEServerInstance serverInstance, final Project project, final Executor executor) {
    // The project can close between termination and this deferred call.
    if (project.isDisposed()) {
      LOG.info("Cannot restart server: project is disposed");
      return;
    }

    String name = serverInstance.getCommonModel().getName();
    RunnerAndConfigurationSettings settings = findSettings(project, name);
    if (settings == null) {
      LOG.info("Cannot restart server: '" + name + "' configuration not found");
      return;
    }
    ProgramRunnerUtil.executeConfiguration(project, settings, executor);
  }

  @Nullable
  private static RunnerAndConfigurationSettings findSettings(Project project, String configurationName) {
    // Matching is by exact name over the sorted list, so if names repeat, the first one in that
    // order is started.
    for (RunnerAndConfigurationSettings setting : RunManagerEx.getInstanceEx(project).getSortedConfigurations()) {
      if (setting.getConfiguration().getName().equals(configurationName)) {
        return setting;
      }
    }
    return null;
  }
}
