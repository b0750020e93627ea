package com.intellij.javaee.process.common;

/**
 * A failure of the protocol: a document that can't be read or written, an unknown type or method.
 */
public class JavaeeProcessUtilException extends Exception {
  /**
   * A protocol failure described by text alone.
   */
  public JavaeeProcessUtilException(String message) {
    super(message);
  }

  /**
   * Wraps a reflection or parsing failure; the message is the cause's text.
   */
  public JavaeeProcessUtilException(Throwable cause) {
    super(cause);
  }
}
