// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.ConfigurationInfoProvider.
package com.intellij.execution.configurations;

public interface ConfigurationInfoProvider {
  com.intellij.execution.runners.ProgramRunner getRunner();

  RunConfiguration getConfiguration();

  RunnerSettings getRunnerSettings();

  ConfigurationPerRunnerSettings getConfigurationSettings();
}
