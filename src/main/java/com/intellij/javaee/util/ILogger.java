package com.intellij.javaee.util;

/**
 * The log an app-server agent writes to; it needs nothing of the IDE, so it can be loaded in the
 * agent's own class loader or process.
 */
public interface ILogger {
  void debug(String message);

  void error(String message);

  /**
   * The Ex variants log an exception rather than a message.
   */
  void debugEx(Exception e);

  void errorEx(Exception e);
}
