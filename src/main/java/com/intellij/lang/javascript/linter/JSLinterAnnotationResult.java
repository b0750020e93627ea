/*
 * Pairs a linter state with the errors found under it. The static create method builds one and
 * infers the type argument. The list is stored as passed in.
 */
package com.intellij.lang.javascript.linter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JSLinterAnnotationResult<T extends JSLinterState> {
  private final T myState;
  private final List<JSLinterError> myErrors;

  public JSLinterAnnotationResult(@NotNull T state, @NotNull List<JSLinterError> errors) {
    myState = state;
    myErrors = errors;
  }

  @NotNull
  public T getState() {
    return myState;
  }

  @NotNull
  public List<JSLinterError> getErrors() {
    return myErrors;
  }

  public static <T extends JSLinterState> JSLinterAnnotationResult<T> create(@NotNull T state, @NotNull List<JSLinterError> errors) {
    return new JSLinterAnnotationResult<T>(state, errors);
  }
}
