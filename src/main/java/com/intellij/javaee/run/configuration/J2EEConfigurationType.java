package com.intellij.javaee.run.configuration;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;

/**
 * The run-configuration type of one app-server integration, with its local and remote factories.
 */
public interface J2EEConfigurationType extends ConfigurationType {
  AppServerIntegration getIntegration();

  /**
   * Factory of the configurations whose server is local.
   */
  ConfigurationFactory getLocalFactory();

  /**
   * Factory of the configurations whose server is remote.
   */
  ConfigurationFactory getRemoteFactory();
}
