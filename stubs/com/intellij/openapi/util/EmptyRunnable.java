// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.EmptyRunnable.
package com.intellij.openapi.util;

public interface EmptyRunnable {
  /**
   * Gives a new runnable on each call, unlike the host, which returns the shared INSTANCE.
   */
  static Runnable getInstance() { return () -> {}; }
  Runnable INSTANCE = () -> {
  };
}
