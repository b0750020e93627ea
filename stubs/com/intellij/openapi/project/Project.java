// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.project.Project.
package com.intellij.openapi.project;

public interface Project extends com.intellij.openapi.util.UserDataHolder, com.intellij.openapi.Disposable {
  String getName();
  String getLocationHash();
  String getBasePath();
  boolean isOpen();
  boolean isInitialized();
  boolean isDisposed();
  com.intellij.util.messages.MessageBus getMessageBus();
  <T> T getComponent(Class<T> interfaceClass);
  default boolean isDefault() { return false; }
  /**
   * Null unless overridden, while the IDE's projects return their base directory.
   */
  default com.intellij.openapi.vfs.VirtualFile getBaseDir() { return null; }
}
