// Stand-in for the host IDE (not rebuilt): com.intellij.execution.ProgramRunnerUtil.
package com.intellij.execution;

public class ProgramRunnerUtil {
  /**
   * This does nothing, while the host runs the configuration with the executor.
   */
  public static void executeConfiguration(com.intellij.openapi.project.Project p0, com.intellij.execution.RunnerAndConfigurationSettings p1, com.intellij.execution.Executor p2) { }
}
