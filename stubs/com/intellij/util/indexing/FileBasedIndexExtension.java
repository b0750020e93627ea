// Stand-in for the host IDE (not rebuilt): com.intellij.util.indexing.FileBasedIndexExtension.
package com.intellij.util.indexing;

public class FileBasedIndexExtension<T, U> {
}
