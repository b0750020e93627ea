// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.project.DumbService.
package com.intellij.openapi.project;

public interface DumbService {
  /** Runs the task once indexing is done; the stand-in host never indexes, so it runs at once. */
  default void smartInvokeLater(Runnable runnable) { runnable.run(); }
  default void smartInvokeLater(Runnable runnable, com.intellij.openapi.application.ModalityState modalityState) { runnable.run(); }
  static com.intellij.openapi.project.DumbService getInstance(com.intellij.openapi.project.Project p0) { return com.intellij.openapi.components.impl.EmptyServices.create(DumbService.class); }
  default boolean isDumb() { return false; }
  /** Waits until indexing is done; the stand-in host never indexes. */
  default void waitForSmartMode() { }
}
