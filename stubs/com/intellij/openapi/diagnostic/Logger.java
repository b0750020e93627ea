// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.diagnostic.Logger.
package com.intellij.openapi.diagnostic;

public class Logger {
  public static Logger getInstance(String category) {
    return new Logger(category);
  }
  private final java.util.logging.Logger myLogger;

  protected Logger(String category) {
    myLogger = java.util.logging.Logger.getLogger(category);
  }
  public void warn(Throwable t) {
    myLogger.log(java.util.logging.Level.WARNING, String.valueOf(t), t);
  }
  public void debug(Throwable t) {
    myLogger.log(java.util.logging.Level.FINE, String.valueOf(t), t);
  }
  public void debug(String message) {
    myLogger.fine(message);
  }
  public void error(Throwable t) {
    myLogger.log(java.util.logging.Level.SEVERE, String.valueOf(t), t);
  }
  public void error(String message) {
    myLogger.severe(message);
  }
  public void error(String message, Throwable t) { myLogger.log(java.util.logging.Level.SEVERE, message, t); }
  public void warn(String message) { myLogger.warning(message); }
  public void info(String message) { myLogger.info(message); }
  public boolean isDebugEnabled() { return myLogger.isLoggable(java.util.logging.Level.FINE); }

  public boolean assertTrue(boolean value, String message) {
    if (!value) myLogger.severe("Assertion failed: " + message);
    return value;
  }

  public boolean assertTrue(boolean value) {
    return assertTrue(value, "");
  }
  /**
   * Logs at SEVERE with no stack trace, unlike the host's logger, which reports the failed
   * assertion through error together with a Throwable.
   */
  public boolean assertTrue(boolean value, Object message) {
    if (!value) {
      myLogger.severe("Assertion failed" + (message != null ? ": " + message : ""));
    }
    return value;
  }
  public void info(Throwable t) {
    myLogger.log(java.util.logging.Level.INFO, String.valueOf(t), t);
  }
}
