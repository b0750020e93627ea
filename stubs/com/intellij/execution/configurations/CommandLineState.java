// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.CommandLineState.
package com.intellij.execution.configurations;

import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.filters.TextConsoleBuilder;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.actionSystem.AnAction;

/**
 * A state that starts a process and shows it in a console made by its console builder.
 */
public abstract class CommandLineState implements RunProfileState {
  private final ExecutionEnvironment myEnvironment;
  private TextConsoleBuilder myConsoleBuilder;

  protected CommandLineState(ExecutionEnvironment environment) {
    myEnvironment = environment;
  }

  public ExecutionEnvironment getEnvironment() {
    return myEnvironment;
  }

  public RunnerSettings getRunnerSettings() {
    return myEnvironment.getRunnerSettings();
  }

  public ConfigurationPerRunnerSettings getConfigurationSettings() {
    return myEnvironment.getConfigurationSettings();
  }

  public void setConsoleBuilder(TextConsoleBuilder consoleBuilder) {
    myConsoleBuilder = consoleBuilder;
  }

  public TextConsoleBuilder getConsoleBuilder() {
    return myConsoleBuilder;
  }

  protected abstract ProcessHandler startProcess() throws ExecutionException;

  protected AnAction[] createActions(ConsoleView console, ProcessHandler processHandler, Executor executor) {
    return AnAction.EMPTY_ARRAY;
  }

  public ExecutionResult execute(Executor executor, ProgramRunner runner) throws ExecutionException {
    final ProcessHandler processHandler = startProcess();
    final ConsoleView console = myConsoleBuilder != null ? myConsoleBuilder.getConsole() : null;
    if (console != null) {
      console.attachToProcess(processHandler);
    }
    return new DefaultExecutionResult(console, processHandler, createActions(console, processHandler, executor));
  }
}
