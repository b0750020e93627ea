// Stand-in for the host IDE (not rebuilt): com.intellij.util.NullableFunction.
package com.intellij.util;

public interface NullableFunction<T, U> extends Function<T, U> {
}
