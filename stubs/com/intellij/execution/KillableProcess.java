// Stand-in for the host IDE (not rebuilt): com.intellij.execution.KillableProcess.
package com.intellij.execution;

public interface KillableProcess {
}
