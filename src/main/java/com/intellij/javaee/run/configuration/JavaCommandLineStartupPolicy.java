package com.intellij.javaee.run.configuration;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.JavaParameters;

/**
 * How a server that runs as a Java program is started: the parameters of its JVM.
 */
public interface JavaCommandLineStartupPolicy {
  /**
   * A failure here stops the server from starting.
   */
  JavaParameters createCommandLine(CommonStrategy configuration) throws ExecutionException;
}
