// Stand-in for the host IDE (not rebuilt): com.intellij.util.containers.hash.HashSet.
package com.intellij.util.containers.hash;

public class HashSet<T> {
}
