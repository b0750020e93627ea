// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.LogFileOptions.
package com.intellij.execution.configurations;

public interface LogFileOptions {
}
