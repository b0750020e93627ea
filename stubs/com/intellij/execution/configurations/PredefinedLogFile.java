// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.PredefinedLogFile.
package com.intellij.execution.configurations;

public interface PredefinedLogFile {
}
