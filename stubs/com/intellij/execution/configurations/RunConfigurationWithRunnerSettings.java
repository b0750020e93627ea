// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.RunConfigurationWithRunnerSettings.
package com.intellij.execution.configurations;

public interface RunConfigurationWithRunnerSettings extends RunConfiguration {
  boolean isSettingsNeeded();
}
