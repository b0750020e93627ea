// Stand-in for the host IDE (not rebuilt): com.intellij.execution.JavaRunConfigurationExtensionManager.
package com.intellij.execution;

public interface JavaRunConfigurationExtensionManager {
}
