// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.ModificationTrackerListener.
package com.intellij.openapi.util;

public interface ModificationTrackerListener<T> {
  void modificationCountChanged(T modificationTracker);
}
