// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.LibraryUtil.
package com.intellij.openapi.roots.libraries;

public class LibraryUtil {
}
