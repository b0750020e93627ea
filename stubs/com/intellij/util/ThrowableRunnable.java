// Stand-in for the host IDE (not rebuilt): com.intellij.util.ThrowableRunnable.
package com.intellij.util;

public abstract class ThrowableRunnable<T> {
}
