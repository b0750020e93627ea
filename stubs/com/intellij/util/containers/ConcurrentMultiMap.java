// Stand-in for the host IDE (not rebuilt): com.intellij.util.containers.ConcurrentMultiMap.
package com.intellij.util.containers;

public class ConcurrentMultiMap<T, U> {
}
