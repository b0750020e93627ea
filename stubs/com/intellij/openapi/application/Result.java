// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.application.Result.
package com.intellij.openapi.application;

/** Holds the value an action computed. */
public class Result<T> {
  protected T myResult;

  public final void setResult(T result) {
    myResult = result;
  }
}
