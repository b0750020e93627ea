// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.RunConfiguration.
package com.intellij.execution.configurations;

public interface RunConfiguration {
}
