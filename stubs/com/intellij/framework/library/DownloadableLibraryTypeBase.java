// Stand-in for the host IDE (not rebuilt): com.intellij.framework.library.DownloadableLibraryTypeBase.
package com.intellij.framework.library;

public class DownloadableLibraryTypeBase {
}
