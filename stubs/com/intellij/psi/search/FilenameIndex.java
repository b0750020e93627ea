// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.FilenameIndex.
package com.intellij.psi.search;

public interface FilenameIndex {
}
