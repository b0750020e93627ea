// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.RuntimeConfigurationWarning.
package com.intellij.execution.configurations;

public class RuntimeConfigurationWarning extends RuntimeConfigurationException {
  public RuntimeConfigurationWarning(String message) {
    super(message);
  }
  public RuntimeConfigurationWarning(String message, Runnable quickFix) {
    super(message);
    setQuickFix(quickFix);
  }
}
