// Stand-in for the host IDE (not rebuilt): com.intellij.execution.impl.RunConfigurationSettingsEditor.
package com.intellij.execution.impl;

public interface RunConfigurationSettingsEditor {
}
