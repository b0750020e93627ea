// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.PatchedRunnableState.
package com.intellij.execution.configurations;

/**
 * A state whose Java parameters are patched by its runner.
 */
public interface PatchedRunnableState extends RunnableState {
  RunnerSettings getPatcher();
}
