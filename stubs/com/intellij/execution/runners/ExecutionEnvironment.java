// Stand-in for the host IDE (not rebuilt): com.intellij.execution.runners.ExecutionEnvironment.
package com.intellij.execution.runners;

public interface ExecutionEnvironment {
  com.intellij.execution.configurations.RunnerSettings getRunnerSettings();

  com.intellij.execution.configurations.ConfigurationPerRunnerSettings getConfigurationSettings();
}
