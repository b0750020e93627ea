// Stand-in for the host IDE (not rebuilt): com.intellij.execution.CantRunException.
package com.intellij.execution;

public class CantRunException extends ExecutionException {
  public CantRunException(String message) {
    super(message);
  }
}
