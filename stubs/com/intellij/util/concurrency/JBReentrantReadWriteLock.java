// Stand-in for the host IDE (not rebuilt): com.intellij.util.concurrency.JBReentrantReadWriteLock.
package com.intellij.util.concurrency;

public interface JBReentrantReadWriteLock {
}
