// Stand-in for the host IDE (not rebuilt): com.intellij.execution.runners.ProgramRunner.
package com.intellij.execution.runners;

public interface ProgramRunner {
  String getRunnerId();
}
