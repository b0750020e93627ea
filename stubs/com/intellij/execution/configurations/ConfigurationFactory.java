// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.ConfigurationFactory.
package com.intellij.execution.configurations;

public interface ConfigurationFactory {
}
