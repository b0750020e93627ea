// Stand-in for the host IDE (not rebuilt): com.intellij.util.containers.FilteringIterator.
package com.intellij.util.containers;

public interface FilteringIterator {
}
