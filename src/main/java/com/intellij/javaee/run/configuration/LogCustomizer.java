package com.intellij.javaee.run.configuration;

import com.intellij.diagnostic.logging.LogConsole;

/**
 * A server model that adjusts how its log consoles show the logs.
 */
public interface LogCustomizer {
  /**
   * Called for each log console of the configuration's run.
   */
  void customizeLogConsole(LogConsole console);
}
