// Stand-in for the host IDE (not rebuilt): com.intellij.util.indexing.FileContent.
package com.intellij.util.indexing;

public interface FileContent {
}
