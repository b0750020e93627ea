// Stand-in for the host IDE (not rebuilt): com.intellij.execution.RunnerAndConfigurationSettings.
package com.intellij.execution;

public interface RunnerAndConfigurationSettings {
  com.intellij.execution.configurations.RunConfiguration getConfiguration();
}
