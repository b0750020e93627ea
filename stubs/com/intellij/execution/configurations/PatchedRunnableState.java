// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.PatchedRunnableState.
package com.intellij.execution.configurations;

public interface PatchedRunnableState {
}
