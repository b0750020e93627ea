// Stand-in for the host IDE (not rebuilt): com.intellij.util.ui.FilePathSplittingPolicy.
package com.intellij.util.ui;

public interface FilePathSplittingPolicy {
  FilePathSplittingPolicy SPLIT_BY_LETTER = new FilePathSplittingPolicy() {};
}
