// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.CommandLineBuilder.
package com.intellij.execution.configurations;

public interface CommandLineBuilder {
  static com.intellij.execution.configurations.GeneralCommandLine createFromJavaParameters(com.intellij.execution.configurations.JavaParameters p0) { return null; }
}
