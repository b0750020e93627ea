// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.ModificationTracker.
package com.intellij.openapi.util;

public interface ModificationTracker {
  long getModificationCount();
}
