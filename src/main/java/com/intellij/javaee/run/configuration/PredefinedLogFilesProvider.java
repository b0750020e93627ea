package com.intellij.javaee.run.configuration;

import com.intellij.execution.configurations.LogFileOptions;
import com.intellij.execution.configurations.PredefinedLogFile;

/**
 * A server model with log files of its own, shown in the run console.
 */
public interface PredefinedLogFilesProvider {
  /**
   * The log files the server model defines itself.
   */
  PredefinedLogFile[] getPredefinedLogFiles();

  /**
   * The console options for one of the files from getPredefinedLogFiles.
   */
  LogFileOptions getOptionsForPredefinedLogFile(PredefinedLogFile predefinedLogFile);
}
