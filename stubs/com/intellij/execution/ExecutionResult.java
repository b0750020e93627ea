// Stand-in for the host IDE (not rebuilt): com.intellij.execution.ExecutionResult.
package com.intellij.execution;

public interface ExecutionResult {
  com.intellij.execution.ui.ConsoleView getExecutionConsole();

  com.intellij.openapi.actionSystem.AnAction[] getActions();

  com.intellij.execution.process.ProcessHandler getProcessHandler();
}
