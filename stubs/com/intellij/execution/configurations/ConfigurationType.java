// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.ConfigurationType.
package com.intellij.execution.configurations;

public interface ConfigurationType {
}
