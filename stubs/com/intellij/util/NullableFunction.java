// Stand-in for the host IDE (not rebuilt): com.intellij.util.NullableFunction.
package com.intellij.util;

public abstract class NullableFunction<T, U> {
}
