package com.intellij.javaee.run.configuration;

/**
 * A server editor whose edits can change the predefined log files.
 */
public interface PredefinedLogFilesProviderEditor {
  /**
   * The listener hears of every edit that changes the predefined log files.
   */
  void addListener(PredefinedLogFilesListener listener);
}
