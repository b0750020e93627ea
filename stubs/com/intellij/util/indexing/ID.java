// Stand-in for the host IDE (not rebuilt): com.intellij.util.indexing.ID.
package com.intellij.util.indexing;

public interface ID<T, U> {
}
