// Stand-in for the host IDE (not rebuilt): com.intellij.execution.executors.DefaultDebugExecutor.
package com.intellij.execution.executors;

public class DefaultDebugExecutor implements com.intellij.execution.Executor {
  public static final String EXECUTOR_ID = "Debug";
  private static final DefaultDebugExecutor ourInstance = new DefaultDebugExecutor();

  public static com.intellij.execution.Executor getDebugExecutorInstance() {
    return ourInstance;
  }

  public String getId() {
    return EXECUTOR_ID;
  }

  public String getActionName() {
    return "Debug";
  }
}
