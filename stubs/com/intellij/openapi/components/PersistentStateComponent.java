// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.components.PersistentStateComponent.
package com.intellij.openapi.components;

public interface PersistentStateComponent<T> {
  T getState();

  void loadState(T state);
}
