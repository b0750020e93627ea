// Stand-in for the host IDE (not rebuilt): com.intellij.util.indexing.FileBasedIndex.
package com.intellij.util.indexing;

public interface FileBasedIndex {
}
