// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.ConfigurationPerRunnerSettings.
package com.intellij.execution.configurations;

/**
 * The settings a run configuration keeps for one runner.
 */
public class ConfigurationPerRunnerSettings {
  private final com.intellij.openapi.util.JDOMExternalizable mySettings;

  public ConfigurationPerRunnerSettings(com.intellij.openapi.util.JDOMExternalizable settings) {
    mySettings = settings;
  }

  public com.intellij.openapi.util.JDOMExternalizable getSettings() {
    return mySettings;
  }
}
