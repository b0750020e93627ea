// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.ui.LibraryRootsComponentDescriptor.
package com.intellij.openapi.roots.libraries.ui;

public class LibraryRootsComponentDescriptor {
}
