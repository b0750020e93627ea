// Stand-in for the host IDE (not rebuilt): com.intellij.execution.ExecutionManager.
package com.intellij.execution;

public interface ExecutionManager {
  static com.intellij.execution.ExecutionManager getInstance(com.intellij.openapi.project.Project p0) { return com.intellij.openapi.components.impl.EmptyServices.create(ExecutionManager.class); }
  com.intellij.execution.ui.RunContentManager getContentManager();
  com.intellij.execution.process.ProcessHandler[] getRunningProcesses();
  /** Compiles what the configuration needs before running, then runs the runnable. */
  void compileAndRun(Runnable startRunnable, com.intellij.execution.configurations.RunConfiguration configuration,
                     com.intellij.execution.configurations.RunProfileState state, Runnable onCancelRunnable);
}
