package com.intellij.javaee.oss.agent;

/**
 * Wraps a failure of the server's API that an agent job reports as a fail status; the wrapped
 * exception is what gets logged.
 */
public class SimpleAgentException extends Exception {
  public SimpleAgentException(Exception cause) {
    super(cause);
  }

  public Exception getSimpleCause() {
    // The constructor takes only an Exception, so this cast always holds.
    return (Exception)getCause();
  }
}
