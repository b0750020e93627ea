// Stand-in for the host IDE (not rebuilt): com.intellij.util.ThrowableRunnable.
package com.intellij.util;

public interface ThrowableRunnable<T extends Throwable> {
  void run() throws T;
}
