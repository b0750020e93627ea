// Stand-in for the host IDE (not rebuilt): com.intellij.util.concurrency.LockFactory.
package com.intellij.util.concurrency;

public interface LockFactory {
  /** A reentrant read-write lock (java.util.concurrent's). */
  static com.intellij.util.concurrency.JBReentrantReadWriteLock createReadWriteLock() {
    final java.util.concurrent.locks.ReentrantReadWriteLock lock = new java.util.concurrent.locks.ReentrantReadWriteLock();
    final JBLock read = wrap(lock.readLock());
    final JBLock write = wrap(lock.writeLock());
    return new JBReentrantReadWriteLock() {
      public JBLock readLock() { return read; }
      public JBLock writeLock() { return write; }
      public boolean isWriteLockedByCurrentThread() { return lock.isWriteLockedByCurrentThread(); }
    };
  }

  private static JBLock wrap(final java.util.concurrent.locks.Lock lock) {
    return new JBLock() {
      public void lock() { lock.lock(); }
      public void unlock() { lock.unlock(); }
    };
  }
}
