package com.intellij.javaee.run.configuration;

import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;

/**
 * Adds app-server run configurations to a project (application service).
 */
public abstract class J2EEConfigurationFactory {
  public static J2EEConfigurationFactory getInstance() {
    // The one application-wide instance, registered as a service.
    return ServiceManager.getService(J2EEConfigurationFactory.class);
  }

  /**
   * Adds a configuration made by the factory, running the given server, to the project's run
   * configurations.
   */
  public abstract RunnerAndConfigurationSettings addAppServerConfiguration(Project project, ConfigurationFactory factory,
                                                                          ApplicationServer server);
}
