// Stand-in for the host IDE (not rebuilt): com.intellij.execution.RunManagerEx.
package com.intellij.execution;

public interface RunManagerEx {
  static com.intellij.execution.RunManagerEx getInstanceEx(com.intellij.openapi.project.Project p0) { return com.intellij.openapi.components.impl.EmptyServices.create(RunManagerEx.class); }
  /**
   * This stub gives null, while the host gives the configurations, sorted.
   */
  default com.intellij.execution.RunnerAndConfigurationSettings[] getSortedConfigurations() { return null; }
    /** A new configuration of the factory's type with this name (not yet added). */
    RunnerAndConfigurationSettings createConfiguration(String name, com.intellij.execution.configurations.ConfigurationFactory factory);
    void addConfiguration(RunnerAndConfigurationSettings settings, boolean shared);
    void setSelectedConfiguration(RunnerAndConfigurationSettings settings);
}
