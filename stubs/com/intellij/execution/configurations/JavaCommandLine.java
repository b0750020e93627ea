// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.JavaCommandLine.
package com.intellij.execution.configurations;

public interface JavaCommandLine {
}
