// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.RunProfileState.
package com.intellij.execution.configurations;

public interface RunProfileState {
  com.intellij.execution.ExecutionResult execute(com.intellij.execution.Executor executor, com.intellij.execution.runners.ProgramRunner runner)
    throws com.intellij.execution.ExecutionException;

  RunnerSettings getRunnerSettings();

  ConfigurationPerRunnerSettings getConfigurationSettings();
}
