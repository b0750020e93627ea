// Stand-in for the host IDE (not rebuilt): com.intellij.execution.ExecutionException.
package com.intellij.execution;

public class ExecutionException extends Exception {
  public ExecutionException(String message) {
    super(message);
  }
  public ExecutionException(Throwable cause) {
    super(cause);
  }
}
