// Stand-in for the host IDE (not rebuilt): com.intellij.framework.library.DownloadableLibraryType.
package com.intellij.framework.library;

public interface DownloadableLibraryType {
}
