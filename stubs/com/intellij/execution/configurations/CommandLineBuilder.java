// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.CommandLineBuilder.
package com.intellij.execution.configurations;

public interface CommandLineBuilder {
}
