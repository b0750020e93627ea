// Stand-in for the host IDE (not rebuilt): com.intellij.util.indexing.DataIndexer.
package com.intellij.util.indexing;

public abstract class DataIndexer<T, U, V> {
}
