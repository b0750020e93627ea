// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.RecursionManager.
package com.intellij.openapi.util;

public class RecursionManager {
  private static final ThreadLocal<java.util.Set<Object>> ourStack = ThreadLocal.withInitial(java.util.HashSet::new);

  /** Runs the computation unless it is already running for the same key on this thread; then null. */
  public static <T> T doPreventingRecursion(Object key, boolean memoize, Computable<T> computation) {
    if (!ourStack.get().add(key)) return null;
    try {
      return computation.compute();
    }
    finally {
      ourStack.get().remove(key);
    }
  }
}
