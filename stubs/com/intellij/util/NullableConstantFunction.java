// Stand-in for the host IDE (not rebuilt): com.intellij.util.NullableConstantFunction.
package com.intellij.util;

public class NullableConstantFunction<T, U> {
}
