// Stand-in for the host IDE (not rebuilt): com.intellij.util.ConstantFunction.
package com.intellij.util;

public class ConstantFunction<T, U> {
}
