// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.impl.libraries.LibraryTableBase.
package com.intellij.openapi.roots.impl.libraries;

public abstract class LibraryTableBase {
}
