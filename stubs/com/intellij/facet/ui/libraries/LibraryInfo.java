// Stand-in for the host IDE (not rebuilt): com.intellij.facet.ui.libraries.LibraryInfo.
package com.intellij.facet.ui.libraries;

public interface LibraryInfo {
}
