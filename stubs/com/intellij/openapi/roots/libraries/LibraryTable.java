// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.LibraryTable.
package com.intellij.openapi.roots.libraries;

public interface LibraryTable {
}
