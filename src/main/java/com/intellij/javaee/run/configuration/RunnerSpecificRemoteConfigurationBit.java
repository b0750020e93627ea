package com.intellij.javaee.run.configuration;

import com.intellij.execution.configurations.ConfigurationInfoProvider;

/**
 * A remote server keeps nothing per runner besides the runner's own settings.
 */
public class RunnerSpecificRemoteConfigurationBit extends RunnerSpecificConfigurationBit {
  /**
   * All state lives in the base class; this type adds nothing of its own.
   */
  public RunnerSpecificRemoteConfigurationBit(ConfigurationInfoProvider provider) {
    super(provider);
  }
}
