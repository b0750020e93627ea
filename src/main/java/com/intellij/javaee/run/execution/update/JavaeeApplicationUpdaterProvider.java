/*
 * Offers an "update running application" action for server processes. The provider returns an
 * updater only for a J2EEProcess whose executor and strategy give at least one available policy,
 * and returns null otherwise. When triggered, the updater picks a policy again for the process's
 * current executor and runs it against the process's server instance.
 */
package com.intellij.javaee.run.execution.update;

import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.execution.J2EEProcess;
import com.intellij.openapi.project.Project;

import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class JavaeeApplicationUpdaterProvider extends RunningApplicationUpdaterProvider {
  @Override
  public RunningApplicationUpdater createUpdater(@NotNull Project project, @NotNull ProcessHandler process) {
    if (process instanceof J2EEProcess) {
      J2EEProcess javaeeProcess = (J2EEProcess)process;
      Executor executor = UpdatingRunningApplicationUtil.getExecutor(javaeeProcess);
      CommonStrategy commonStrategy = javaeeProcess.getCommonStrategy();
      // An empty result means no updater is offered for this process.
      Collection<? extends UpdatingPolicy> policies = UpdatingRunningApplicationUtil.getAvailablePolicies(executor, commonStrategy, false);
      if (!policies.isEmpty()) {
        return new JavaeeApplicationUpdater(project, javaeeProcess, commonStrategy);
      }
    }
    // Null covers both processes that are not J2EEProcess and ones with no applicable policy.
    return null;
  }

  private static class JavaeeApplicationUpdater extends RunningApplicationUpdater {
    private final Project myProject;
    private final J2EEProcess myProcess;
    private CommonStrategy myCommonStrategy;

    public JavaeeApplicationUpdater(Project project, J2EEProcess process, CommonStrategy commonStrategy) {
      myProject = project;
      myProcess = process;
      myCommonStrategy = commonStrategy;
    }

    @Override
    public String getDescription() {
      return "Update '" + myCommonStrategy.getName() + "' application";
    }

    @Override
    public String getShortName() {
      return myCommonStrategy.getName();
    }

    @Override
    public Icon getIcon() {
      return myCommonStrategy.getIntegration().getIcon();
    }

    @Override
    public void performUpdate() {
      // The policy is chosen at update time, not taken from the list checked at creation, so it
      // can be null; in that case the update does nothing.
      UpdatingPolicy policy = myCommonStrategy.selectUpdatingPolicy(UpdatingRunningApplicationUtil.getExecutor(myProcess));
      if (policy != null) {
        // A null executor is passed, so a restart policy falls back to the process's own executor;
        // the cast holds because createUpdater received this object as a ProcessHandler.
        policy.runUpdate(myProject, null, myProcess.getServerInstance(), (ProcessHandler)myProcess);
      }
    }
  }
}
