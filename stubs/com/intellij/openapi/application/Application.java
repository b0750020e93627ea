// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.application.Application.
package com.intellij.openapi.application;

public interface Application {
  void runReadAction(Runnable action);
  com.intellij.util.messages.MessageBus getMessageBus();
  boolean isUnitTestMode();
  boolean isHeadlessEnvironment();
  boolean isDispatchThread();
  void invokeLater(Runnable runnable);
  <T> T getComponent(Class<T> interfaceClass);
}
