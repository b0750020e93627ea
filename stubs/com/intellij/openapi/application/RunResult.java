// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.application.RunResult.
package com.intellij.openapi.application;

/** The result of running an action, with any exception it threw. */
public class RunResult<T> extends Result<T> {
  private Throwable myThrowable;

  public T getResultObject() {
    return myResult;
  }

  public RunResult<T> throwException() throws RuntimeException {
    if (myThrowable instanceof RuntimeException) throw (RuntimeException)myThrowable;
    if (myThrowable != null) throw new RuntimeException(myThrowable);
    return this;
  }

  public boolean hasException() {
    return myThrowable != null;
  }

  public Throwable getThrowable() {
    return myThrowable;
  }

  void setThrowable(Throwable throwable) {
    myThrowable = throwable;
  }
}
