// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.ConfigurationFactory.
package com.intellij.execution.configurations;

public abstract class ConfigurationFactory {
  private final ConfigurationType myType;

  protected ConfigurationFactory(ConfigurationType type) {
    myType = type;
  }

  public ConfigurationType getType() {
    return myType;
  }

  public String getName() {
    return myType.getDisplayName();
  }

  public javax.swing.Icon getIcon() {
    return myType.getIcon();
  }

  public abstract RunConfiguration createTemplateConfiguration(com.intellij.openapi.project.Project project);
}
