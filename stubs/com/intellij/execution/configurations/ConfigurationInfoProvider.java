// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.ConfigurationInfoProvider.
package com.intellij.execution.configurations;

public interface ConfigurationInfoProvider {
}
