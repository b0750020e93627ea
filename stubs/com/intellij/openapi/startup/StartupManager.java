// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.startup.StartupManager.
package com.intellij.openapi.startup;

public interface StartupManager {
  /** The project the stand-in host hands out is opened and initialized, so its start-up work runs at once. */
  static com.intellij.openapi.startup.StartupManager getInstance(com.intellij.openapi.project.Project p0) { return Runnable::run; }
  void runWhenProjectIsInitialized(Runnable runnable);
}
