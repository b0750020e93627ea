package com.intellij.javaee.run.localRun;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.OSProcessHandler;

import java.util.Map;

/**
 * A startup or shutdown script that can be started in a working folder with an environment.
 */
public interface ExecutableObject {
  /**
   * Text for showing the command to the user.
   */
  String getDisplayString();

  OSProcessHandler createProcessHandler(String workingDirectory, Map<String, String> environment) throws ExecutionException;
}
