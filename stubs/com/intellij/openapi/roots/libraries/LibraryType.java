// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.LibraryType.
package com.intellij.openapi.roots.libraries;

public class LibraryType<T> {
}
