/*
 * Runs a local server configuration by launching its startup script and wrapping that process in a
 * server process handler. execute() checks that the addresses are free, creates the server
 * instance, and lets the startup and shutdown info initialise the runner settings. It then builds
 * the script environment, creates and connects the handler, attaches run-configuration extensions,
 * and returns the execution result. Any failure that is not an ExecutionException is logged and
 * rethrown as one, naming the integration, the exception class and its message. The inner handler
 * stops the server by running the shutdown script, or by destroying the startup process when no
 * shutdown script is set.
 */
package com.intellij.javaee.run.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.JavaRunConfigurationExtensionManager;
import com.intellij.execution.RunConfigurationExtension;
import com.intellij.execution.configurations.ConfigurationPerRunnerSettings;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.PatchedRunnableState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.util.EnvironmentVariable;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.RunnerSpecificLocalConfigurationBit;
import com.intellij.javaee.run.localRun.EnvironmentHelper;
import com.intellij.javaee.run.localRun.ExecutableObject;
import com.intellij.javaee.run.localRun.ScriptInfo;
import com.intellij.javaee.serverInstances.DefaultServerInstance;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.util.Key;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class PatchedLocalState implements PatchedRunnableState {
  private final static Logger LOG = Logger.getInstance("#com.intellij.javaee.run.state.PatchedLocalState");

  /**
   * Source of the startup and shutdown script info, the env-variable flag and the runner used to
   * patch Java parameters.
   */
  private final RunnerSpecificLocalConfigurationBit myRunnerSpec;

  private final CommonStrategy myConfiguration;
  private final RunnerSettings myRunnerSettings;
  private final ConfigurationPerRunnerSettings myConfigurationSettings;
  private final ExecutionHelper myExecutionHelper;

  public PatchedLocalState(final RunnerSpecificLocalConfigurationBit runnerSpec,
                           final CommonStrategy configuration,
                           final RunnerSettings runnerSettings,
                           final ConfigurationPerRunnerSettings configurationSettings,
                           final ExecutionHelper executionHelper) {
    myRunnerSpec = runnerSpec;
    myConfiguration = configuration;
    myRunnerSettings = runnerSettings;
    myConfigurationSettings = configurationSettings;
    myExecutionHelper = executionHelper;
  }

  public com.intellij.execution.configurations.RunnerSettings getRunnerSettings() {
    return myRunnerSettings;
  }

  public com.intellij.execution.configurations.ConfigurationPerRunnerSettings getConfigurationSettings() {
    return myConfigurationSettings;
  }

  /**
   * Returns the same object as getRunnerSettings().
   */
  public com.intellij.execution.configurations.RunnerSettings getPatcher() {
    return myRunnerSettings;
  }

  public com.intellij.execution.ExecutionResult execute(Executor executor, @NotNull ProgramRunner runner) throws com.intellij.execution.ExecutionException {
    try {
      myExecutionHelper.checkAddressesAlreadyInUse();
      final J2EEServerInstance serverInstance = myExecutionHelper.createServerInstance();
      // Both script infos initialise the runner settings before any script or environment is read.
      myRunnerSpec.getStartupInfo().initRunnerSettings(myRunnerSettings);
      myRunnerSpec.getShutdownInfo().initRunnerSettings(myRunnerSettings);
      final ExecutableObject script = myRunnerSpec.getStartupInfo().getScript();
      // Thrown as an ExecutionException, so the catch below passes it on with its message
      // unchanged.
      if (script == null) throw new ExecutionException(J2EEBundle.message("exception.text.startup.script.is.not.specified"));
      // Only a DefaultServerInstance can report that the script exits after startup; for any other
      // instance the flag is false, and the startup process ending counts as server termination.
      final boolean startupScriptTerminatesAfterServerStartup =
        serverInstance instanceof DefaultServerInstance &&
        ((DefaultServerInstance)serverInstance).isStartupScriptTerminatesAfterServerStartup(script);
      final OSProcessHandler startupHandler =
        script.createProcessHandler(myConfiguration.getWorkingDirectory(), getEnvParams(myRunnerSpec.getStartupInfo(), true));
      LocalJavaeeServerProcessHandler resultHandler = new ScriptBasedLocalJavaeeServerProcessHandler(serverInstance, startupHandler, startupScriptTerminatesAfterServerStartup, myConfiguration);
      ExecutionHelper.connectToProcess(resultHandler, serverInstance);
      RunnerSettings runnerSettings = getRunnerSettings();
      JavaRunConfigurationExtensionManager.getInstance().attachExtensionsToProcess(myConfiguration, resultHandler, runnerSettings);
      return myExecutionHelper.createExecutionResult(resultHandler, serverInstance, executor);
    }
    catch (ExecutionException ex) {
      throw ex;
    }
    catch (Exception e) {
      // Unexpected exceptions are logged at info level, and only their class name and message
      // reach the user-facing ExecutionException.
      LOG.info(e);
      throw new ExecutionException(J2EEBundle.message(
        "message.text.error.running.configuration.exception.occured.with.message",
        myConfiguration.getIntegration().getPresentableName(), e.getClass().getName(),
        e.getMessage()));
    }
  }

  /**
   * Builds the environment map in layers: first the env from the runner-patched Java parameters
   * and extensions, then the runner spec's values, which overwrite on equal names. Last come the
   * helper's additional variables, which fill only names still absent. Example: the patch sets
   * FOO=a, getEnvVarValues returns FOO=b, and an additional variable gives FOO=c; the result is
   * FOO=b.
   */
  private Map<String, String> getEnvParams(final ScriptInfo scriptInfo, final boolean addPredefinedVars) throws ExecutionException {
    Map<String, String> result = new HashMap<String, String>();
    // When this flag is off, only the helper's additional variables are collected, and the map may
    // be empty.
    if (myRunnerSpec.USE_ENV_VARIABLES) {
      // A fresh JavaParameters is patched only to collect its env and VM arguments; nothing is
      // launched from it here.
      final JavaParameters javaParameters = new JavaParameters();
      myRunnerSpec.getRunner().patch(javaParameters, myRunnerSettings, true);
      for (RunConfigurationExtension ext : Extensions.getExtensions(RunConfigurationExtension.EP_NAME)) {
        ext.updateJavaParameters(myConfiguration, javaParameters, getRunnerSettings());
      }
      final Map<String, String> patchedEnvVars = javaParameters.getEnv();
      // A null env from the patched parameters is skipped rather than copied.
      if (patchedEnvVars != null) {
        result.putAll(patchedEnvVars);
      }
      // The VM arguments gathered in the patched parameters are appended and handed to the runner
      // spec to build its env values.
      final Map<String, String> envVariables = myRunnerSpec.getEnvVarValues(scriptInfo, addPredefinedVars,
                                                                            myRunnerSpec.appendVMArguments(javaParameters));
      result.putAll(envVariables);
    }
    // Additional variables never override the ones already collected
    EnvironmentHelper environmentHelper = myConfiguration.getHelper();
    if (environmentHelper != null) {
      List<EnvironmentVariable> envVariables = environmentHelper.getAdditionalEnvironmentVariables(myConfiguration);
      if (envVariables != null) {
        for (EnvironmentVariable variable : envVariables) {
          if (!result.containsKey(variable.getName())) {
            result.put(variable.getName(), variable.getValue());
          }
        }
      }
    }
    return result;
  }

  /**
   * Non-static so that shutdown() can use the enclosing state's runner spec, configuration and
   * getEnvParams.
   */
  private class ScriptBasedLocalJavaeeServerProcessHandler extends LocalJavaeeServerProcessHandler {
    public ScriptBasedLocalJavaeeServerProcessHandler(J2EEServerInstance serverInstance,
                                                      OSProcessHandler startupHandler,
                                                      boolean startupScriptTerminatesAfterServerStartup,
                                                      CommonStrategy configuration) {
      super(serverInstance, startupHandler, configuration, startupScriptTerminatesAfterServerStartup);
    }

    protected void onBaseProcessTerminated() {
    }

    public void shutdown() {
      final ExecutableObject shutdownScript = myRunnerSpec.getShutdownInfo().getScript();
      // With no shutdown script, the server is stopped by destroying the startup process directly.
      if (shutdownScript == null) {
        myStartupHandler.destroyProcess();
        return;
      }
      try {
        final OSProcessHandler processHandler = shutdownScript.createProcessHandler(myConfiguration.getWorkingDirectory(),
                                                                                    getEnvParams(myRunnerSpec.getShutdownInfo(), false));
        // The shutdown script's output is forwarded into this server handler's console.
        processHandler.addProcessListener(new ProcessAdapter() {
          public void onTextAvailable(final ProcessEvent event, final Key outputType) {
            notifyTextAvailable(event.getText(), outputType);
          }

          public void processTerminated(final ProcessEvent event) {
            // If the startup script already exited, no running process marks the end, so the
            // shutdown script's exit terminates the handler. Otherwise the startup process exit
            // does it through onOSProcessTerminated.
            if (myStartupScriptTerminatesAfterServerStartup) terminateAndNotify();
          }
        });
        processHandler.startNotify();
      }
      catch (ExecutionException e) {
        // If the shutdown script cannot start, its stack trace is printed into a buffer and
        // emitted as STDERR on the startup handler. The listener in the base class forwards that
        // text to this handler's console.
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        e.printStackTrace(new PrintStream(buffer));
        try {
          // The trace is decoded with the startup handler's charset; an unsupported charset is
          // logged as an error and the text is dropped.
          myStartupHandler.notifyTextAvailable(buffer.toString(myStartupHandler.getCharset().name()), ProcessOutputTypes.STDERR);
        }
        catch (UnsupportedEncodingException e1) {
          LOG.error(e1);
        }
      }
    }
  }
}
