// Stand-in for the host IDE (not rebuilt): com.intellij.util.containers.JBIterable.
package com.intellij.util.containers;

public interface JBIterable<T> {
}
