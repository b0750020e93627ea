// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.ConfigurationPerRunnerSettings.
package com.intellij.execution.configurations;

public interface ConfigurationPerRunnerSettings {
}
