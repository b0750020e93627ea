// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.Pair.
package com.intellij.openapi.util;

public class Pair<T, U> {
}
