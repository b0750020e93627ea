// Stand-in for the host IDE (not rebuilt): com.intellij.execution.util.EnvironmentVariable.
package com.intellij.execution.util;

public interface EnvironmentVariable {
}
