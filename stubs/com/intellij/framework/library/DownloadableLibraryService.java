// Stand-in for the host IDE (not rebuilt): com.intellij.framework.library.DownloadableLibraryService.
package com.intellij.framework.library;

public interface DownloadableLibraryService {
}
