// Stand-in for the host IDE (not rebuilt): com.intellij.util.ArrayQuery.
package com.intellij.util;

public class ArrayQuery<T> {
}
