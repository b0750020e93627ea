// Stand-in for the host IDE (not rebuilt): com.intellij.util.concurrency.JBLock.
package com.intellij.util.concurrency;

public interface JBLock {
  default void lock() { }
  default void unlock() { }
}
