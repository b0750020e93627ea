// Stand-in for the host IDE (not rebuilt): com.intellij.util.messages.MessageBus.
package com.intellij.util.messages;

public interface MessageBus {
  MessageBusConnection connect();

  MessageBusConnection connect(com.intellij.openapi.Disposable parentDisposable);

  <L> L syncPublisher(Topic<L> topic);
}
