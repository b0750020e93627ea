/*
 * Runs a configuration against a remote application server that is already running. execute
 * creates a server instance, wraps it in a J2EERemoteProcessHandler, starts it with that handler
 * and connects. A failed connect or any other exception becomes an ExecutionException, and a
 * successful one updates the status bar and returns an execution result. The RemoteConnection for
 * the debugger is built once, from the settings bean's HOST.
 */
package com.intellij.javaee.run.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationPerRunnerSettings;
import com.intellij.execution.configurations.RemoteConnection;
import com.intellij.execution.configurations.RemoteState;
import com.intellij.execution.configurations.RunnableState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.wm.WindowManager;

import org.jetbrains.annotations.NotNull;

public class J2EERemoteState implements RemoteState, RunnableState {
  private final RemoteConnection myConnection;
  private final CommonStrategy myConfiguration;
  private final RunnerSettings myRunnerSettings;
  private final ConfigurationPerRunnerSettings myConfigurationSettings;
  private final ExecutionHelper myExecutionHelper;

  public J2EERemoteState(CommonStrategy configuration,
                         RunnerSettings runnerSettings,
                         ConfigurationPerRunnerSettings configurationSettings) {
    myConfiguration = configuration;
    myRunnerSettings = runnerSettings;
    myConfigurationSettings = configurationSettings;

    // HOST is read once here, so later edits to the settings bean do not change this connection.
    myConnection = new RemoteConnection(true, myConfiguration.getSettingsBean().HOST, "", false);
    myExecutionHelper = new ExecutionHelper(configuration);
  }

  public RunnerSettings getRunnerSettings() {
    return myRunnerSettings;
  }

  public ConfigurationPerRunnerSettings getConfigurationSettings() {
    return myConfigurationSettings;
  }

  public ExecutionResult execute(final Executor executor, @NotNull ProgramRunner runner) throws ExecutionException {
    try {
      final J2EEServerInstance instance = myExecutionHelper.createServerInstance();

      ProcessHandler processHandler = new J2EERemoteProcessHandler(instance, myConfiguration);
      instance.start(processHandler);
      final boolean ok = instance.connect();
      // A false result aborts the run with the remote host and port in the message, and no
      // execution result is built.
      if (!ok) {
        final String address = myConfiguration.getRemoteHost() + ":" + myConfiguration.getRemotePort();
        throw new ExecutionException(J2EEBundle.message("message.text.unable.to.connect", address));
      }

      WindowManager.getInstance().getStatusBar(myConfiguration.getProject()).setInfo(J2EEBundle.message("message.text.connected.to.the.server"));
      ExecutionResult result = myExecutionHelper.createExecutionResult(processHandler, instance, executor);
      return result;
    }
    catch (ExecutionException e) {
      throw e;
    }
    catch (Exception e) {
      throw new ExecutionException(
        J2EEBundle.message("exception.text.error.connecting.exception.occured.with.message",
                                                new Object[] {myConfiguration.getIntegration().getPresentableName(),
                                                e.getClass().getName(), e.getMessage()}));
    }
  }

  public RemoteConnection getRemoteConnection() {
    return myConnection;
  }

}
