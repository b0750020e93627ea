// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.RuntimeConfigurationException.
package com.intellij.execution.configurations;

public class RuntimeConfigurationException extends com.intellij.openapi.options.ConfigurationException {
  public RuntimeConfigurationException(String message) {
    super(message, "Run Configuration Error");
  }

  public RuntimeConfigurationException(String message, String title) {
    super(message, title);
  }
}
