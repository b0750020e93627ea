// Stand-in for the host IDE (not rebuilt): com.intellij.util.containers.MultiMap.
package com.intellij.util.containers;

public class MultiMap<T, U> {
}
