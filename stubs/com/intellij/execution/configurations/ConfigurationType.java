// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.ConfigurationType.
package com.intellij.execution.configurations;

public interface ConfigurationType {
  com.intellij.openapi.extensions.ExtensionPointName<ConfigurationType> CONFIGURATION_TYPE_EP = com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.configurationType");
  String getDisplayName();
  String getConfigurationTypeDescription();
  javax.swing.Icon getIcon();
  String getId();
  ConfigurationFactory[] getConfigurationFactories();
}
