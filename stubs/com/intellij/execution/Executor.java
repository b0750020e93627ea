// Stand-in for the host IDE (not rebuilt): com.intellij.execution.Executor.
package com.intellij.execution;

public interface Executor {
  String getId();

  String getActionName();
}
