// Stand-in for the host IDE (not rebuilt): com.intellij.execution.runners.JavaPatchableProgramRunner.
package com.intellij.execution.runners;

/**
 * An interface here, where the IDE declares an abstract class.
 */
public interface JavaPatchableProgramRunner<T> extends ProgramRunner {
  void patch(com.intellij.execution.configurations.JavaParameters javaParameters, com.intellij.execution.configurations.RunnerSettings settings,
             boolean beforeExecution) throws com.intellij.execution.ExecutionException;
}
