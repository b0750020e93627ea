// Stand-in for the host IDE (not rebuilt): com.intellij.execution.runners.JavaPatchableProgramRunner.
package com.intellij.execution.runners;

public interface JavaPatchableProgramRunner<T> {
}
