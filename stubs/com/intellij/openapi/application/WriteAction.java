// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.application.WriteAction.
package com.intellij.openapi.application;

public abstract class WriteAction<T> {
  protected abstract void run(Result<T> result) throws Throwable;
  /** Runs the action at once (the stand-in host has no write lock); a throwable is kept in the result. */
  public RunResult<T> execute() { RunResult<T> result = new RunResult<T>(); try { run(result); } catch (Throwable t) { result.setThrowable(t); } return result; }
}
