// Stand-in for the host IDE (not rebuilt): com.intellij.util.concurrency.LockFactory.
package com.intellij.util.concurrency;

public interface LockFactory {
  static com.intellij.util.concurrency.JBReentrantReadWriteLock createReadWriteLock() { return null; }
}
