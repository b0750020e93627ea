/*
 * Starts a local application server as a Java command line and connects a server instance to the
 * resulting process. getJavaParameters builds the Java parameters once, from the startup policy
 * and the run configuration extensions. startProcess runs the address-in-use check, creates the
 * server instance, launches the command line and wraps the process in handlers. The console
 * builder waits to create the console until the server instance and process handler exist, and
 * then applies the filters added earlier.
 */
package com.intellij.javaee.run.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.JavaRunConfigurationExtensionManager;
import com.intellij.execution.RunConfigurationExtension;
import com.intellij.execution.configurations.CommandLineBuilder;
import com.intellij.execution.configurations.CommandLineState;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.JavaCommandLine;
import com.intellij.execution.configurations.JavaCommandLineStateUtil;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.filters.Filter;
import com.intellij.execution.filters.TextConsoleBuilder;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.JavaCommandLineStartupPolicy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.extensions.Extensions;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class JavaCommandLineLocalState extends CommandLineState implements JavaCommandLine {
  private final JavaCommandLineStartupPolicy myCommandLineProvider;
  /**
   * Set in startProcess together with myProcessHandler; the console builder reads both, so
   * getConsole has to run after startProcess.
   */
  private J2EEServerInstance myServerInstance;
  private final CommonStrategy myConfiguration;
  private final ExecutionHelper myExecutionHelper;

  private JavaParameters myJavaParameters;
  private LocalJavaeeServerProcessHandler myProcessHandler;

  public JavaCommandLineLocalState(final JavaCommandLineStartupPolicy commandLineProvider,
                                   CommonStrategy configuration,
                                   final Executor executor,
                                   ExecutionEnvironment environment,
                                   final ExecutionHelper executionHelper) {
    super(environment);
    myCommandLineProvider = commandLineProvider;
    myConfiguration = configuration;
    myExecutionHelper = executionHelper;

    setConsoleBuilder(new TextConsoleBuilder() {
      // Filters added before the console exists are kept here and added to each console that
      // getConsole creates.
      private final ArrayList<Filter> myFilters = new ArrayList<Filter>();
      // Viewer mode is ignored.
      public void setViewer(final boolean isViewer) {}

      public ConsoleView getConsole() {
        final ConsoleView result = myExecutionHelper.createConsole(myServerInstance, myProcessHandler, executor);
        for (final Filter filter : myFilters) {
          result.addMessageFilter(filter);
        }
        return result;
      }

      public void addFilter(final Filter filter) {
        myFilters.add(filter);
      }
    });
  }

  protected AnAction[] createActions(final ConsoleView console, final ProcessHandler processHandler, final Executor executor) {
    // Shows only the action registered as JavaeeRunToolWindowToolbar; the console and process
    // handler arguments are not used.
    return new AnAction[]{ActionManager.getInstance().getAction("JavaeeRunToolWindowToolbar")};
  }

  protected GeneralCommandLine createCommandLine() throws ExecutionException {
    // Adds the configuration's common VM arguments to the cached parameter list before building
    // the command line from it.
    getJavaParameters().getVMParametersList().addParametersString(myConfiguration.getSettingsBean().COMMON_VM_ARGUMENTS);
    return CommandLineBuilder.createFromJavaParameters(getJavaParameters());
  }

  public JavaParameters getJavaParameters() throws ExecutionException {
    // Built once and cached: the startup policy creates the parameters and each registered run
    // configuration extension may change them, and later calls return the same object.
    if (myJavaParameters == null) {
      myJavaParameters = myCommandLineProvider.createCommandLine(myConfiguration);

      for (RunConfigurationExtension ext : Extensions.getExtensions(RunConfigurationExtension.EP_NAME)) {
        ext.updateJavaParameters(myConfiguration, myJavaParameters, getRunnerSettings());
      }
    }
    return myJavaParameters;
  }

  @NotNull
  protected OSProcessHandler startProcess() throws ExecutionException {
    try {
      // Runs before the server instance is created and the process launched, so if it throws,
      // nothing has been started.
      myExecutionHelper.checkAddressesAlreadyInUse();

      myServerInstance = myExecutionHelper.createServerInstance();

      final OSProcessHandler startupHandler = JavaCommandLineStateUtil.startProcess(createCommandLine());
      final JavaCommandLineServerProcessHandler handler = new JavaCommandLineServerProcessHandler(startupHandler, myServerInstance, myConfiguration);

      // The handler returned by connectToProcess goes to callers and the console, while run
      // configuration extensions are attached to the inner server handler.
      myProcessHandler = ExecutionHelper.connectToProcess(handler, myServerInstance);

      final RunnerSettings runnerSettings = getRunnerSettings();
      JavaRunConfigurationExtensionManager.getInstance().attachExtensionsToProcess(myConfiguration, handler, runnerSettings);
      return myProcessHandler;

    }
    catch (Exception e) {
      throw new ExecutionException(e.getLocalizedMessage());
    }
  }

  /**
   * Handler for the launched JVM: when that process ends it terminates and notifies, and shutting
   * the server down destroys that process.
   */
  private static class JavaCommandLineServerProcessHandler extends LocalJavaeeServerProcessHandler {
    public JavaCommandLineServerProcessHandler(final OSProcessHandler startupHandler, final J2EEServerInstance serverInstance, final CommonStrategy configuration) {
      super (serverInstance, startupHandler, configuration, false);
    }

    protected void onBaseProcessTerminated() {
      super.terminateAndNotify();
    }

    public void shutdown() {
      myStartupHandler.destroyProcess();
    }
  }
}
