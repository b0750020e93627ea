package com.intellij.javaee.run.configuration;

import com.intellij.execution.RunManagerEx;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.openapi.project.Project;

/**
 * Adds a run configuration named after the server, running that server, to the project's run
 * configurations (not shared) and selects it.
 */
public class J2EEConfigurationFactoryImpl extends J2EEConfigurationFactory {
  public RunnerAndConfigurationSettings addAppServerConfiguration(Project project, ConfigurationFactory factory, ApplicationServer server) {
    RunManagerEx runManager = RunManagerEx.getInstanceEx(project);
    // Named after the server, so a second configuration for the same server gets the same name.
    RunnerAndConfigurationSettings settings = runManager.createConfiguration(server.getName(), factory);
    ((CommonStrategy)settings.getConfiguration()).setApplicationServer(server);
    // false keeps the configuration out of the shared project settings.
    runManager.addConfiguration(settings, false);
    // Selecting it makes it the one that runs next.
    runManager.setSelectedConfiguration(settings);
    return settings;
  }
}
