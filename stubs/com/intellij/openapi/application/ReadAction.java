// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.application.ReadAction.
package com.intellij.openapi.application;

/** Runs its body under the read lock; the stand-in host has no lock and runs it at once. */
public abstract class ReadAction<T> {
  protected abstract void run(Result<T> result) throws Throwable;

  public RunResult<T> execute() {
    final RunResult<T> result = new RunResult<T>();
    try {
      run(result);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (Throwable t) {
      throw new RuntimeException(t);
    }
    return result;
  }
}
