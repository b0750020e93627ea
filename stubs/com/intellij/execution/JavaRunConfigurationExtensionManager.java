// Stand-in for the host IDE (not rebuilt): com.intellij.execution.JavaRunConfigurationExtensionManager.
package com.intellij.execution;

public interface JavaRunConfigurationExtensionManager {
  static com.intellij.execution.JavaRunConfigurationExtensionManager getInstance() { return com.intellij.openapi.components.impl.EmptyServices.create(JavaRunConfigurationExtensionManager.class); }
  void appendEditors(com.intellij.execution.configurations.RunConfigurationBase configuration, com.intellij.openapi.options.SettingsEditorGroup group);
  void readExternal(com.intellij.execution.configurations.RunConfigurationBase configuration, org.jdom.Element element) throws com.intellij.openapi.util.InvalidDataException;
  void writeExternal(com.intellij.execution.configurations.RunConfigurationBase configuration, org.jdom.Element element) throws com.intellij.openapi.util.WriteExternalException;
  void attachExtensionsToProcess(com.intellij.execution.configurations.RunConfigurationBase configuration, com.intellij.execution.process.ProcessHandler handler, com.intellij.execution.configurations.RunnerSettings runnerSettings);
}
