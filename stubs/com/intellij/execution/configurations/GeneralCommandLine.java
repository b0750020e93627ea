// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.GeneralCommandLine.
package com.intellij.execution.configurations;

public class GeneralCommandLine {
  public Process createProcess() throws com.intellij.execution.ExecutionException { throw new com.intellij.execution.ExecutionException("no process in the stand-in"); }
}
