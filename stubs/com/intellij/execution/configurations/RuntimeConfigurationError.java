// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.RuntimeConfigurationError.
package com.intellij.execution.configurations;

public class RuntimeConfigurationError extends RuntimeConfigurationException {
  public RuntimeConfigurationError(String message) {
    super(message);
  }
}
