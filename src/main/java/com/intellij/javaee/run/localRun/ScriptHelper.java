package com.intellij.javaee.run.localRun;

import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.javaee.run.configuration.CommonModel;

/**
 * Gives a server's default startup or shutdown script, and adapts the runner settings it needs.
 */
public abstract class ScriptHelper {
  public abstract ExecutableObject getDefaultScript(CommonModel model);

  /**
   * Does nothing by default; override to fill in settings a runner needs.
   */
  public void initRunnerSettings(RunnerSettings runnerSettings) {
  }

  /**
   * Accepts any settings by default; throw to report a problem with them.
   */
  public void checkRunnerSettings(RunnerSettings runnerSettings) throws RuntimeConfigurationException {
  }
}
