package com.intellij.javaee.run.configuration;

/**
 * Hears that the log files a server model predefines have changed.
 */
public abstract class PredefinedLogFilesListener {
  /**
   * Called with the configuration whose server model changed its log files.
   */
  public abstract void predefinedLogFilesChanged(CommonModel commonModel);
}
