// Stand-in for the host IDE (not rebuilt): com.intellij.util.NotNullFunction.
package com.intellij.util;

public interface NotNullFunction<T, U> extends NullableFunction<T, U> {
}
