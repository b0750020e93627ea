// Stand-in for the host IDE (not rebuilt): com.intellij.util.ExecutorsQuery.
package com.intellij.util;

public class ExecutorsQuery<T, U> {
}
