// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.RuntimeConfigurationException.
package com.intellij.execution.configurations;

public class RuntimeConfigurationException {
}
