// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.startup.StartupManager.
package com.intellij.openapi.startup;

public interface StartupManager {
  static com.intellij.openapi.startup.StartupManager getInstance(com.intellij.openapi.project.Project p0) { return com.intellij.openapi.components.impl.EmptyServices.create(StartupManager.class); }
  void runWhenProjectIsInitialized(Runnable runnable);
}
