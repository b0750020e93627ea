// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.command.CommandProcessorEx.
package com.intellij.openapi.command;

public interface CommandProcessorEx {
  /** Runs the command at once (the stand-in host keeps no undo history). */
  default void executeCommand(com.intellij.openapi.project.Project project, Runnable runnable, String name, Object groupId) { runnable.run(); }
  default void finishCommand(com.intellij.openapi.project.Project p0, java.lang.Object p1, java.lang.Throwable p2) { }
  default void markCurrentCommandAsGlobal(com.intellij.openapi.project.Project p0) { }
  default Object startCommand(com.intellij.openapi.project.Project project, String name, Object groupId, UndoConfirmationPolicy policy) { return name; }
}
