// Stand-in for the host IDE (not rebuilt): com.intellij.util.concurrency.JBReentrantReadWriteLock.
package com.intellij.util.concurrency;

public interface JBReentrantReadWriteLock {
  default com.intellij.util.concurrency.JBLock readLock() { return null; }
  default com.intellij.util.concurrency.JBLock writeLock() { return null; }
  default boolean isWriteLockedByCurrentThread() { return false; }
}
