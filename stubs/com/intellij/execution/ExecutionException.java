// Stand-in for the host IDE (not rebuilt): com.intellij.execution.ExecutionException.
package com.intellij.execution;

public class ExecutionException extends Exception {
  public java.io.IOException toIOException() {
    final Throwable cause = getCause();
    return cause instanceof java.io.IOException ? (java.io.IOException)cause : new java.io.IOException(getMessage(), this);
  }

  public ExecutionException(String message) {
    super(message);
  }
  public ExecutionException(Throwable cause) {
    super(cause);
  }
}
