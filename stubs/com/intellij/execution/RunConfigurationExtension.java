// Stand-in for the host IDE (not rebuilt): com.intellij.execution.RunConfigurationExtension.
package com.intellij.execution;

public interface RunConfigurationExtension {
}
