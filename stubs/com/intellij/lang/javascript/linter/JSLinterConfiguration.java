// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.linter.JSLinterConfiguration.
package com.intellij.lang.javascript.linter;

public abstract class JSLinterConfiguration<S extends JSLinterState<S>> {
  /** The stand-in host keeps no project services. */
  public static <C extends JSLinterConfiguration<?>> C getInstance(com.intellij.openapi.project.Project project, Class<C> configurationClass) {
    // Always null here; the IDE returns the project's service.
    return null;
  }

  public abstract S getLinterState();

  public abstract S getLinterState(boolean updateEnabledStatus);

  public abstract void setLinterState(S state);
}
