// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.module.Module.
package com.intellij.openapi.module;

public interface Module extends com.intellij.openapi.util.UserDataHolder {
  String getName();
  com.intellij.openapi.project.Project getProject();
  com.intellij.psi.search.GlobalSearchScope getModuleRuntimeScope(boolean includeTests);
  boolean isDisposed();

  com.intellij.util.messages.MessageBus getMessageBus();
  Module[] EMPTY_ARRAY = new Module[0];
  /**
   * Gives null here, where the host gives the module's scope.
   */
  default com.intellij.psi.search.GlobalSearchScope getModuleWithDependenciesAndLibrariesScope(boolean includeTests) { return null; }
  /** The module's component of that interface; the stand-in's modules have none. */
  default <T> T getComponent(Class<T> interfaceClass) { return null; }
}
