// Stand-in for the host IDE (not rebuilt): com.intellij.execution.DefaultExecutionResult.
package com.intellij.execution;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.actionSystem.AnAction;

public class DefaultExecutionResult implements ExecutionResult {
  private final ConsoleView myConsole;
  private final ProcessHandler myProcessHandler;
  private final AnAction[] myActions;

  public DefaultExecutionResult(ConsoleView console, ProcessHandler processHandler, AnAction... actions) {
    myConsole = console;
    myProcessHandler = processHandler;
    myActions = actions;
  }

  public ConsoleView getExecutionConsole() {
    return myConsole;
  }

  public AnAction[] getActions() {
    return myActions;
  }

  public ProcessHandler getProcessHandler() {
    return myProcessHandler;
  }
}
