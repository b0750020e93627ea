// Stand-in for the host IDE (not rebuilt): com.intellij.execution.impl.RunConfigurationSettingsEditor.
package com.intellij.execution.impl;

/**
 * A configuration editor that learns the whole run-configuration settings editor it is part of.
 */
public interface RunConfigurationSettingsEditor {
  void setOwner(com.intellij.openapi.options.SettingsEditor<com.intellij.execution.RunnerAndConfigurationSettings> owner);
}
