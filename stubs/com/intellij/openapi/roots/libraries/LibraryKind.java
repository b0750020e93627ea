// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.LibraryKind.
package com.intellij.openapi.roots.libraries;

public interface LibraryKind<T> {
}
