/*
 * Carries what the collection step gathered: the file's text and the linter state. The private
 * constructor leaves create as the only way to build an instance.
 */
package com.intellij.lang.javascript.linter;

import org.jetbrains.annotations.NotNull;

public class JSLinterInput<S extends JSLinterState> {
  private final String myFileContent;
  private final S myState;

  private JSLinterInput(@NotNull String fileContent, @NotNull S state) {
    myFileContent = fileContent;
    myState = state;
  }

  @NotNull
  public String getFileContent() {
    return myFileContent;
  }

  @NotNull
  public S getState() {
    return myState;
  }

  public static <T extends JSLinterState> JSLinterInput<T> create(@NotNull String fileContent, @NotNull T state) {
    return new JSLinterInput<T>(fileContent, state);
  }
}
