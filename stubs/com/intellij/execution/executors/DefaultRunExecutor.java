// Stand-in for the host IDE (not rebuilt): com.intellij.execution.executors.DefaultRunExecutor.
package com.intellij.execution.executors;

public class DefaultRunExecutor implements com.intellij.execution.Executor {
  public static final String EXECUTOR_ID = "Run";
  private static final DefaultRunExecutor ourInstance = new DefaultRunExecutor();

  public static com.intellij.execution.Executor getRunExecutorInstance() {
    return ourInstance;
  }

  public String getId() {
    return EXECUTOR_ID;
  }

  public String getActionName() {
    return "Run";
  }
}
