// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.LibraryOrderEntry.
package com.intellij.openapi.roots;

public interface LibraryOrderEntry {
}
