// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.LibraryTablesRegistrar.
package com.intellij.openapi.roots.libraries;

public interface LibraryTablesRegistrar {
}
