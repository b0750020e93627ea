// Stand-in for the host IDE (not rebuilt): com.intellij.util.messages.Topic.
package com.intellij.util.messages;

public class Topic<L> {
  private final String myDisplayName;
  private final Class<L> myListenerClass;

  public Topic(String displayName, Class<L> listenerClass) {
    myDisplayName = displayName;
    myListenerClass = listenerClass;
  }

  public static <L> Topic<L> create(String displayName, Class<L> listenerClass) {
    return new Topic<L>(displayName, listenerClass);
  }

  public Class<L> getListenerClass() { return myListenerClass; }

  public String toString() { return myDisplayName; }
}
