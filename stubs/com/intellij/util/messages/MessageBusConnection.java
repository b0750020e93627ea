// Stand-in for the host IDE (not rebuilt): com.intellij.util.messages.MessageBusConnection.
package com.intellij.util.messages;

public interface MessageBusConnection {
  <L> void subscribe(Topic<L> topic, L handler);
  void disconnect();
}
