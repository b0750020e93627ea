// Stand-in for the host IDE (not rebuilt): com.intellij.util.containers.HashSet.
package com.intellij.util.containers;

public class HashSet<T> {
}
