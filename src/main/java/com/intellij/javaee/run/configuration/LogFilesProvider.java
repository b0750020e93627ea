package com.intellij.javaee.run.configuration;

import com.intellij.execution.configurations.LogFileOptions;

import java.util.List;

/**
 * A server model that names further log files for the run console.
 */
public interface LogFilesProvider {
  /**
   * Files added to the run console besides the predefined ones.
   */
  List<LogFileOptions> getLogFiles();
}
