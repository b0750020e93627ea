// Stand-in for the host IDE (not rebuilt): com.intellij.ide.highlighter.ArchiveFileType.
package com.intellij.ide.highlighter;

public interface ArchiveFileType {
}
