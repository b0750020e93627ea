// Stand-in for the host IDE (not rebuilt): com.intellij.util.NotNullFunction.
package com.intellij.util;

public abstract class NotNullFunction<T, U> {
}
